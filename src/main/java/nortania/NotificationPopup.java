/*
 * Maintains a borderless, translucent shell that floats above the anchor control's window and
 * shows one Command at a time, in NotificationComparator order. The constructor wires listeners
 * that paint the border, follow the parent shell's moves, resizes and deiconify, and handle the
 * mouse wheel and disposal. It then calls setNotifications, which goes through showNotification.
 * showNotification resolves the current notification and rebuilds the widgets with populateShell
 * and createMessageText. It then sizes the shell, and placePopup puts the popup's bottom edge on
 * the anchor's top. The notifications, current and popupShell fields are read and driven by the
 * listener classes, which call back into navigate and relocate.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.ControlMetrics;
import com.miratra.sync.gui.StyledTextBuilder;
import com.miratra.sync.gui.SwtUi;

/**
 * Implements the popup window that pops up for suitable notifications. It
 * shows one notification at a time and provides navigation in case there are
 * several notifications. It also provides means to close the notification,
 * and for the notification to perform some action. The popup window is meant
 * to be transient and is updated as soon as the notifications change.
 *
 * The UI responsible for popping up and disposing such a notification popup
 * is the NotificationManager2, this class here is responsible for the rest.
 */
final class NotificationPopup {

    /**
     * Its registry supplies read and suppressed state for sorting and alpha; CloseClickListener
     * passes it to a notification's accept.
     */
    final NotificationPublisher context;
    /**
     * Control the popup is positioned against; its shell is the popup's parent and the reference
     * for placement.
     */
    private final Control anchor;

    /**
     * Once disposed, isClosed reports true and both relocate and setNotifications with a non-empty
     * list do nothing.
     */
    final Shell popupShell;

    /**
     * Sorted private copy of the shown notifications; on dispose, PopupEventHandler marks every
     * entry in it as read.
     */
    List notifications;
    /**
     * This is the notification that is currently displayed.
     */
    Command current;

    public NotificationPopup(final List notifications, final NotificationPublisher context, final Control anchor) {
        // Must be non-null before setNotifications reads its size. The first call always rebuilds
        // anyway, because current is still null and so falls back to the first sorted entry.
        this.notifications = Collections.emptyList();

        // At least one notification is expected; an empty list would make setNotifications dispose
        // the shell just created.
        GuiUtils.assertTrue(notifications.size() > 0);

        this.context = context;
        this.anchor = anchor;

        final Shell shell = anchor.getShell();
        // NO_TRIM gives a shell without a title bar or frame; PopupBorderPainter draws a one-pixel
        // outline in its place.
        this.popupShell = new Shell(shell, SWT.NO_TRIM);
        this.popupShell.addListener(SWT.Paint, new PopupBorderPainter(this));
        // Alpha runs from 0, fully transparent, to 255, opaque; 192 is the starting value until
        // showNotification picks 192 or 240.
        this.applyAlpha(192);
        final FillLayout layout;
        (layout = new FillLayout()).marginHeight = 10;
        layout.marginWidth = 10;
        this.popupShell.setLayout(layout);
        final PopupRefresher popupRefresher = new PopupRefresher(this);
        // Moving, resizing or restoring the parent window relocates the popup, so it stays
        // attached to the anchor.
        shell.addListener(SWT.Deiconify, popupRefresher);
        shell.addListener(SWT.Move, popupRefresher);
        shell.addListener(SWT.Resize, popupRefresher);
        final PopupEventHandler popupListener = new PopupEventHandler(this, shell, popupRefresher, context);
        this.popupShell.addListener(SWT.MouseWheel, popupListener);
        this.popupShell.addListener(SWT.Dispose, popupListener);
        // Also keeps the wheel handler reachable from the shell under the "MouseWheel" data key.
        this.popupShell.setData("MouseWheel", popupListener);
        this.setNotifications(notifications);
        // moveBelow(null) drops the popup to the bottom of the drawing order, and moveAbove(shell)
        // then lifts it just above its parent window before it is shown.
        this.popupShell.moveBelow((Control)null);
        this.popupShell.moveAbove(shell);
        this.popupShell.setVisible(true);
    }

    /**
     * An empty list disposes the popup, and a disposed popup ignores the call. A size change
     * rebuilds around the current notification. An equal size rebuilds only if current has dropped
     * out, in which case the first sorted entry is shown.
     */
    public final void setNotifications(final List list) {
        if (list == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (list.isEmpty()) {
            this.popupShell.dispose();
            return;
        }
        if (this.popupShell.isDisposed()) {
            return;
        }
        // For example, going from 3 to 2 notifications passes current, which showNotification then
        // suppresses in the registry and redraws. Going from 3 to 3 passes null and keeps the
        // widgets while current is still listed.
        final boolean b = this.notifications.size() != list.size();
        // Copied, so the sort in showNotification never reorders the caller's list.
        this.notifications = new ArrayList(list);
        this.showNotification(b ? this.current : null);
    }

    public final boolean isClosed() {
        return this.popupShell.isDisposed();
    }

    private void applyAlpha(final int alpha) {
        // On Linux the alpha is never set.
        if (Platform.isLinux()) {
            return;
        }
        this.popupShell.setAlpha(alpha);
    }

    /**
     * Moves the popup back into place, unless it has been disposed already.
     */
    void relocate() {
        if (!this.popupShell.isDisposed()) {
            // Reuses the current size, so only the position follows the anchor shell.
            this.placePopup(this.popupShell.getSize());
        }
    }

    /**
     * Shows the next notification for a positive direction and the previous
     * one for a negative direction, if there is one.
     */
    void navigate(final int direction) {
        final int index;
        // Indexes refer to the sorted list. A direction of 0 does nothing, and so does moving past
        // either end. If current is missing, indexOf gives -1 and a positive direction shows the
        // first entry. Each move passes a non-null notification, so the one being left is
        // suppressed.
        if ((index = this.notifications.indexOf(this.current)) < this.notifications.size() - 1 && direction > 0) {
            this.showNotification((Command)this.notifications.get(index + 1));
            return;
        }
        if (index > 0 && direction < 0) {
            this.showNotification((Command)this.notifications.get(index - 1));
        }
    }

    /**
     * Shows a notification in this popup. This has four parts:
     *  - Sets the current notification to the passed notification, if
     *    there is one; if the current notification is no longer contained
     *    in the list of notifications for this popup, the first one is
     *    shown instead.
     *  - Suppresses the previously shown notification (if there is one)
     *    when a new notification is passed
     *  - Disposes widgets in the popup (if there are any widgets yet)
     *  - Fills the popup with widgets showing the current notification
     *
     * @param newNotification the notification to show in the popup,
     *                        or null if the current one should be kept
     */
    private void showNotification(final Command newNotification) {
        final NotificationRegistry localeData = this.context.asRegistry();
        // Sorting before current is resolved makes the get(0) fallback below the top entry in
        // comparator order; the sort also happens when the method returns early.
        Collections.sort(this.notifications, new NotificationComparator(this, localeData));
        if (newNotification != null) {
            if (this.current != null) {
                localeData.suppress(this.current);
            }
            this.current = newNotification;
        }
        if (this.current != null && this.notifications.contains(this.current)) {
            // A null argument with current still listed keeps the existing widgets, so a plain
            // refresh does not rebuild or flicker.
            if (newNotification == null) {
                return;
            }
        }
        else {
            this.current = (Command)this.notifications.get(0);
        }
        // Redraw is switched off on the popup and its parent while widgets are replaced and
        // resized, and restored in finally even if building throws, so intermediate layouts are
        // not painted.
        this.popupShell.getParent().setRedraw(false);
        this.popupShell.setRedraw(false);
        try {
            final Control[] children;
            // A lone child left by the previous populateShell call is disposed before the content
            // is built again.
            if ((children = this.popupShell.getChildren()).length == 1) {
                children[0].dispose();
            }
            this.populateShell(this.current, this.popupShell, this);
            // Unread notifications are drawn nearly opaque at 240, and read ones stay translucent
            // at 192.
            this.applyAlpha(localeData.isRead(this.current) ? 192 : 240);
            this.popupShell.layout();
            // Width reported by ControlMetrics for the shell, used as the lower bound on the final
            // width.
            final int x = ControlMetrics.computeSize(this.popupShell).x;
            Point computeSize;
            // A natural width over 300 is re-measured with a 300-pixel hint so the text wraps,
            // then widened back to at least the ControlMetrics width. For example, a natural 520
            // becomes 300 with a taller height, or 340 if ControlMetrics reports 340.
            if ((computeSize = this.popupShell.computeSize(-1, -1)).x > 300) {
                computeSize = this.popupShell.computeSize(300, -1);
            }
            computeSize.x = Math.max(computeSize.x, x);
            this.placePopup(computeSize);
        }
        finally {
            this.popupShell.setRedraw(true);
            this.popupShell.getParent().setRedraw(true);
        }
    }

    /**
     * The right edge goes to bounds.x + (outer width + client width) / 2, which is the client
     * area's right edge when the trim is equal on both sides. For example, a shell at x=100 with
     * width 820, client width 800 and popup width 300 gives x = 100 + 810 - 300 = 610.
     */
    private void placePopup(final Point p) {
        if (p == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final Shell shell;
        final Rectangle bounds = (shell = this.anchor.getShell()).getBounds();
        final Rectangle clientArea = shell.getClientArea();
        // Mapping to a null control converts the anchor's bounds from its parent's coordinates to
        // display coordinates.
        final Rectangle map = this.anchor.getDisplay().map(this.anchor.getParent(), (Control)null, this.anchor.getBounds());
        this.popupShell.setBounds(bounds.x + (bounds.width + clientArea.width) / 2 - p.x, map.y - p.y, p.x, p.y);
    }

    /**
     * Populates the given shell with the icon of the current notification,
     * navigation buttons (hidden unless there are several notifications),
     * the text of the notification and a close button.
     */
    private void populateShell(final Command current, final Shell shell, final NotificationPopup notificationPopup) {
        if (current == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (shell == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        final StyledTextBuilder builder = new StyledTextBuilder();
        // The notification writes its styled message into the builder; its text, style ranges and
        // bullets are read back for the body text below.
        current.execute(builder);
        final Composite clientAreaComposite = ClientAreaWrapper.wrap(shell);
        final Label label = new Label(clientAreaComposite, 0);
        final Image image;
        // ERROR and WARNING get their own icons; every other kind, INFO included, gets the info
        // icon.
        switch (current.getKind()) {
            case ERROR:
                image = Icons.getErrorIcon();
                break;
            case WARNING:
                image = Icons.getWarningIcon();
                break;
            default:
                image = Icons.getInfoIcon();
                break;
        }
        label.setImage(image);
        final Button leftButton = new Button(clientAreaComposite, SWT.ARROW | SWT.FLAT | SWT.LEFT);
        final Button rightButton = new Button(clientAreaComposite, SWT.ARROW | SWT.FLAT | SWT.RIGHT);
        final NavigationListener listener = new NavigationListener(notificationPopup, leftButton, rightButton);
        leftButton.addListener(SWT.Selection, listener);
        rightButton.addListener(SWT.Selection, listener);
        int index;
        // b means a previous entry exists and b2 a next one. An index of -1 for a missing current
        // leaves both false.
        final boolean b = (index = notificationPopup.notifications.indexOf(current)) > 0;
        final boolean b2 = index >= 0 && index < notificationPopup.notifications.size() - 1;
        // With a single notification both arrows are hidden; with several, only the arrow that
        // would run off the end is disabled.
        if (b || b2) {
            leftButton.setEnabled(b);
            rightButton.setEnabled(b2);
        }
        else {
            leftButton.setVisible(false);
            rightButton.setVisible(false);
        }
        final GridBuilder gridBuilder;
        (gridBuilder = new GridBuilder(clientAreaComposite)).addColumn();
        gridBuilder.addShrinkColumn();
        gridBuilder.addColumn();
        gridBuilder.place(label, gridBuilder.addRow(), 0, 1, 3, false, false, false, false);
        gridBuilder.addSmallGapRow();
        final int addRow;
        gridBuilder.place(leftButton, addRow = gridBuilder.addRow(), 0);
        gridBuilder.place(rightButton, addRow, 2);
        String description = current.getDescription();
        // Several notifications get a 1-based position prefix; index 1 of 3 reads "2/3: " before
        // the description.
        if (notificationPopup.notifications.size() > 1) {
            description = index + 1 + "/" + notificationPopup.notifications.size() + ": " + description;
        }
        // One-element out-parameter. Each createMessageText call raises it to that text's widest
        // word, and the result sets the minimum width of the growing text column.
        final int[] array = { 0 };
        // Description in the system font, without style ranges; its wrapper composite, not the
        // StyledText, is what gets placed in the grid.
        final StyledText textLabel = NotificationPopup.createMessageText(description, null, SwtUi.getLogger().getSystemFont(), array, clientAreaComposite);
        final Composite parent = textLabel.getParent();
        final Command command = notificationPopup.current;
        final Composite composite = clientAreaComposite;
        final NotificationPopup notificationPopup2 = notificationPopup;
        final Label label2;
        (label2 = new Label(composite, 0)).setImage(Icons.getErrorSmallIcon());
        label2.addMouseListener(new CloseClickListener(notificationPopup2, command));
        label2.setCursor(composite.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
        final Label label3 = label2;
        label3.setVisible(current.isEnabled());
        final Composite composite2 = clientAreaComposite;
        final Composite composite3 = composite2;
        final int[] array2 = array;
        final StyledTextBuilder styledTextBuilder = builder;
        final Command command2 = current;
        final NotificationPopup notificationPopup3 = notificationPopup;
        // The body uses the bold font with the builder's ranges and bullets, and shares array so
        // the column fits the widest word of either text.
        final StyledText text = NotificationPopup.createMessageText(styledTextBuilder.getText(), styledTextBuilder, SwtUi.getLogger().getBoldFont(), array2, composite3);
        final LinkClickListener linkClickListener = new LinkClickListener(notificationPopup3, text, command2);
        // FocusOut clears the selection and MouseUp resolves clicked links, both through
        // LinkClickListener.
        text.addListener(SWT.FocusOut, linkClickListener);
        text.addListener(SWT.MouseUp, linkClickListener);
        final Composite parent2 = text.getParent();
        final GridBuilder contentGridBuilder;
        (contentGridBuilder = GridBuilder.forComposite(clientAreaComposite)).addColumn();
        contentGridBuilder.addLargeGapColumn();
        contentGridBuilder.addGrowColumn(array[0]);
        contentGridBuilder.addLargeGapColumn();
        contentGridBuilder.addColumn();
        final int addRow2;
        contentGridBuilder.place(parent, addRow2 = contentGridBuilder.addRow(), 2);
        contentGridBuilder.place(label3, addRow2, 4, true, true, false, true);
        contentGridBuilder.addSmallGapRow();
        contentGridBuilder.place(parent2, contentGridBuilder.addRow(), 2, 1, 3);
        contentGridBuilder.addShrinkRow();
        // The left-side grid sits in column 0 from the description row down to the last row, so it
        // covers lastRowIndex - addRow2 + 1 rows; rows 0 to 3 give 4.
        contentGridBuilder.placeGrid(gridBuilder, addRow2, 0, contentGridBuilder.lastRowIndex() - addRow2 + 1, 1, true, true, false, false);
    }

    /**
     * Builds a wrapping, read-only StyledText in its own margin-free wrapper. It first sets the
     * text with every space turned into a line break, which gives the widest word for array[0]. It
     * then sets the real text and fixes the wrapper's preferred size under a width hint capped at
     * 400 pixels.
     */
    private static StyledText createMessageText(final String text, final StyledTextBuilder styledTextBuilder, final Font font, final int[] array, final Composite composite) {
        final Composite clientAreaComposite;
        (clientAreaComposite = ClientAreaWrapper.wrap(composite)).setBackground(composite.getBackground());
        final GridLayout layout;
        (layout = new GridLayout(1, false)).marginHeight = 0;
        layout.marginWidth = 0;
        clientAreaComposite.setLayout(layout);
        final StyledText styledText;
        (styledText = new StyledText(clientAreaComposite, SWT.READ_ONLY | SWT.WRAP)).setCaret(null);
        styledText.setBackground(composite.getBackground());
        styledText.setFont(font);
        // Ranges are taken once and applied to both versions of the text; swapping spaces for
        // newlines keeps every offset, so the same ranges fit.
        final StyleRange[] array2 = (styledTextBuilder != null) ? styledTextBuilder.getStyleRanges((Control)styledText) : null;
        styledText.setText(text.replace(' ', '\n'));
        if (array2 != null) {
            styledText.setStyleRanges(array2);
        }
        // For "Disk almost full" this is the width of the widest of the three words, which becomes
        // the column's minimum.
        array[0] = Math.max(ControlMetrics.computeSize(styledText).x, array[0]);
        styledText.setText(text);
        if (array2 != null) {
            styledText.setStyleRanges(array2);
            // Bullets go only onto the final text, not onto the word-per-line measurement.
            styledTextBuilder.applyBullets(styledText);
        }
        final int x = ControlMetrics.computeSize(styledText).x;
        final GridData layoutData;
        (layoutData = new GridData(SWT.FILL, SWT.FILL, true, true)).widthHint = Math.min(x, 400);
        styledText.setLayoutData(layoutData);
        ControlMetrics.setPreferredSize(clientAreaComposite, ControlMetrics.computeSize(clientAreaComposite, true));
        // Cleared once the preferred size is fixed, so later layouts can use the width the grid
        // column gives.
        layoutData.widthHint = -1;
        return styledText;
    }
}
