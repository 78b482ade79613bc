/*
 * Content-assist popup: an on-top, non-focus shell holding a table of suggestions, placed under
 * the caret of the anchor control. It is built from the completer's matches and kept current by
 * refresh, which queries the completer again and then either lays the popup out again or closes
 * it. The control's forwarder feeds keys into handleKeyEvent, which moves the selection, accepts
 * an item, closes the popup or schedules a refresh. A DeactivationWatcher and shell listeners
 * close the popup when focus, position or activation changes. close removes those listeners and
 * disposes the shell, which in turn clears the completer's reference.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Class that represents the content assist popup and its API against the AutoCompleter.
 */
final class SuggestionPopup {
	private final AutoCompleter owner;
    private final Control anchor;
    private final TextWidgetAdapter textSource;
    private final Shell parentShell;
    final Shell shell;
    private final DeactivationWatcher tableListener;
    private final Listener shellListener;
    final Table table;
    /**
     * Current matches, replaced on each refresh; table row i shows items.get(i).
     */
    private List items;
    /**
     * Set by the popup shell's first activation, or by its first deactivation; until it is set,
     * deactivating the popup shell does not close it.
     */
    boolean activated;
    /**
     * Set by ShellEventForwarder from SWT.getPlatform() and overwritten with activated by
     * ShellActivationListener; when it is true, deactivating the parent shell closes the popup.
     */
    boolean isMacPlatform;

    public SuggestionPopup(AutoCompleter guy, Control ctrl, TextWidgetAdapter adp, List foundItems) {
        owner = guy;
        anchor = ctrl;
        textSource = adp;
        items = foundItems;
        parentShell = ctrl.getShell();      // control, not widget !
        // NO_FOCUS keeps keyboard input in the anchor control, whose forwarder passes the keys
        // here; ON_TOP keeps the popup above other windows.
        shell = new Shell(parentShell, SWT.ON_TOP | SWT.NO_FOCUS);

        // add the basic listeners of the popup shell
        ShellEventForwarder adapter = new ShellEventForwarder(this);
        shell.addListener(SWT.Activate, adapter);
        shell.addListener(SWT.Deactivate, adapter);
        shell.addListener(SWT.Close, adapter);
        shellListener = new ShellActivationListener(this);
        // Listening on the parent shell as well lets deactivating that shell close the popup
        // through ShellActivationListener.
        parentShell.addListener(SWT.Deactivate, shellListener);

        // create layout and suggestion-selection-list
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        shell.setLayout(layout);

        table = new Table(shell, SWT.H_SCROLL | SWT.V_SCROLL);
        table.setHeaderVisible(false);
        table.addListener(SWT.DefaultSelection, new TableSelectionAcceptor(this));

        // Fills and positions the table before the shell becomes visible, so the popup first
        // appears at its final size and place.
        layoutPopup();
        shell.setVisible(true);

        // Close, mouse clicks, disposal of the anchor and moving or resizing its shell close the
        // popup at once. Focus-out and deactivation are checked later, and scroll-bar selection
        // blocks that later check.
        tableListener = new DeactivationWatcher(this);
        table.addListener(SWT.FocusOut, tableListener);

        ScrollBar sb = table.getVerticalBar();
        // getVerticalBar returns null when the table has no vertical scroll bar.
        if (sb != null) {
            sb.addListener(SWT.Selection, tableListener);
        }

        shell.addListener(SWT.Deactivate, tableListener);
        shell.addListener(SWT.Close, tableListener);
        ctrl.addListener(SWT.MouseDoubleClick, tableListener);
        ctrl.addListener(SWT.MouseDown, tableListener);
        ctrl.addListener(SWT.Dispose, tableListener);
        ctrl.addListener(SWT.FocusOut, tableListener);
        parentShell.addListener(SWT.Move, tableListener);
        parentShell.addListener(SWT.Resize, tableListener);
        parentShell.addListener(SWT.Deactivate, tableListener);
    }

    /**
     * Called only while the popup is open, for KeyDown and Traverse events that have not been
     * cancelled. The event's doit decides whether the control still receives the key.
     */
    public final void handleKeyEvent(Event event) {
        if (table.isDisposed()) {
            return;
        }

        char wasChar = event.character;
        if (event.type == SWT.Traverse) {
            if (wasChar == '\t') {  // tabstop
                return;             // let the tab traversal happen
            }
            // Other traversal keys that carry a character, such as Enter or Escape, have their
            // traversal cancelled; they then arrive as an ordinary KeyDown and are handled at that
            // point.
            if (wasChar != '\000') {
                if ((event.doit)) {
                    event.doit = false;
                }
                return;
            }
            event.detail = 0;   // deliver the key as key event instead of traversing
        }
        // By default the key goes on to the control, unless a case below cancels it.
        event.doit = true;

        switch (wasChar) {
            // Character 0 means a non-printing key, which is identified by keyCode.
            case '\000':
                int oldSelectedIndex = table.getSelectionIndex();
                Event wrapEvent = event;
                SuggestionPopup popup = this;
                int clampedIndex;
                // Rows per page is one less than the number of rows that fit, and at least 1.
                // Example: client height 200, no header and item height 20 give 200 / 20 - 1 = 9.
                int pageSize = Math.max((popup.table.getClientArea().height - popup.table.getHeaderHeight()) / popup.table.getItemHeight() - 1, 1);
                int lastIndex = popup.table.getItemCount() - 1;
                int newIndex = oldSelectedIndex;
                boolean navigationKey = false;
                switch (wrapEvent.keyCode) {
                    case SWT.ARROW_UP:
                        newIndex--;
                        navigationKey = true;
                        break;
                    case SWT.ARROW_DOWN:
                        newIndex++;
                        navigationKey = true;
                        break;
                    case SWT.ARROW_LEFT:
                    case SWT.ARROW_RIGHT:
                        // As a traversal, left and right are cancelled. As a KeyDown they move the
                        // caret, and if there is any text the list is refreshed afterwards against
                        // the new caret position.
                        if (wrapEvent.type == SWT.Traverse) {
                            wrapEvent.doit = false;
                            break;
                        }
                        wrapEvent.doit = true;
                        String text;
                        if ((text = popup.textSource.getText()).length() > 0) {
                            popup.refreshLater();
                        }
                        break;
                    case SWT.PAGE_UP:
                        newIndex = oldSelectedIndex - pageSize;
                        navigationKey = true;
                        break;
                    case SWT.PAGE_DOWN:
                        newIndex = oldSelectedIndex + pageSize;
                        navigationKey = true;
                        break;
                    case SWT.HOME:
                        newIndex = 0;
                        navigationKey = true;
                        break;
                    case SWT.END:
                        newIndex = lastIndex;
                        navigationKey = true;
                        break;
                    default:
                        // lock keys and modifier keys keep the popup open
                        if (wrapEvent.keyCode != SWT.CAPS_LOCK && wrapEvent.keyCode != SWT.NUM_LOCK && wrapEvent.keyCode != SWT.MOD1
                                && wrapEvent.keyCode != SWT.MOD2 && wrapEvent.keyCode != SWT.MOD3
                                && wrapEvent.keyCode != SWT.MOD4) {
                            popup.close();
                        }
                        // Returns early so that no selection change follows a close.
                        return;
                }

                if (navigationKey && wrapEvent.type == SWT.KeyDown) {
                    // navigation keys are consumed by the popup
                    wrapEvent.doit = false;
                }
                // Nothing moves without a current selection or with an empty table. Example: with
                // 5 rows and row 3 selected, PAGE_DOWN with page size 9 gives 12, clamped to 4.
                // ARROW_UP on row 0 gives -1, clamped to 0, so the selection does not wrap around.
                if (oldSelectedIndex >= 0 && lastIndex >= 0 && (clampedIndex = Math.max(Math.min(newIndex, lastIndex), 0)) != oldSelectedIndex) {
                    popup.table.setSelection(clampedIndex);
                }
                break;
            case '\b':
                int caretPosition;
                // Backspace with the caret at position 0 deletes nothing, so no refresh is queued.
                if ((caretPosition = textSource.getCaretPosition()) > 0) {
                    refreshLater();   // includes the "0 items found"-case
                }
                break;
            case '\n':
            case '\r':
                event.doit = false;   // enter confirms the selection

                SuggestionItem selectedItem;
                // Enter with no selection just closes the popup.
                if ((selectedItem = getSelectedItem()) != null) {
                	acceptItem(selectedItem);
                }
                else {
                    close();
                }
                break;
            case '\033':
                event.doit = false;   // escape closes the popup
                close();
                break;
            default:
                // Any other defined character is typed into the control, so the matches are
                // recomputed once the text holds it.
                if (Character.isDefined(wasChar)) {
                    refreshLater();
                }
        }
    }

    public final Shell getShell() {
        return shell;
    }

    /**
     * Each step has its own disposal check, so close works whether the table, the anchor or the
     * shell is already gone, and a repeated call skips the parts already disposed.
     */
    public final void close() {
        SuggestionPopup popup = this;
        Control myc;

        if (!popup.table.isDisposed()) {
            popup.table.removeListener(SWT.FocusOut, popup.tableListener);
            ScrollBar sb = popup.table.getVerticalBar();
            if (sb != null) {
                sb.removeListener(SWT.Selection, popup.tableListener);
            }
            popup.shell.removeListener(SWT.Deactivate, popup.tableListener);
            popup.shell.removeListener(SWT.Close, popup.tableListener);
        }

        if (!popup.anchor.isDisposed()) {
            myc = popup.anchor;
            popup.anchor.removeListener(SWT.MouseDoubleClick, popup.tableListener);
            myc.removeListener(SWT.MouseDown, popup.tableListener);
            myc.removeListener(SWT.Dispose, popup.tableListener);
            myc.removeListener(SWT.FocusOut, popup.tableListener);
            popup.parentShell.removeListener(SWT.Move, popup.tableListener);
            popup.parentShell.removeListener(SWT.Resize, popup.tableListener);
            popup.parentShell.removeListener(SWT.Deactivate, popup.tableListener);
        }

        // Disposing the shell fires its Dispose event, whose PopupCloseListener sets the
        // completer's popup to null.
        if (!popup.shell.isDisposed()) {
            popup.parentShell.removeListener(SWT.Deactivate, popup.shellListener);
            popup.shell.dispose();
        }
    }

    /**
     * Queued on the display so that the close runs after the current event has finished.
     */
    final void closeLater() {
        shell.getDisplay().asyncExec(new CloseTask(this));
    }

    // figures out the area of the screen that is nearest to the given area
    private static Rectangle nearestMonitorArea(Rectangle area, Display display) {
        // Measures from the centre of area. Example: area (1800, 1000, 300, 200) has its centre at
        // (1950, 1100).
        int intersectionXCenter = area.x + area.width / 2;
        int intersectionYCenter = area.y + area.height / 2;
        int bestDistanceSquare = Integer.MAX_VALUE;
        Rectangle bestRect = null;
        Monitor[] monitors;

        monitors = display.getMonitors();
        bestRect = monitors[0].getClientArea();

        // find nearest monitor
        Monitor[] candidates = monitors;
        int monitorCount = monitors.length;

        for (int i = 0; i < monitorCount; ++i) {
            Monitor monitor = candidates[i];
            Rectangle clientArea;
            // A monitor whose client area contains the centre wins at once. Otherwise the monitor
            // whose client-area centre has the smallest squared distance is kept, with earlier
            // monitors winning ties.
            if ((clientArea = monitor.getClientArea()).contains(intersectionXCenter, intersectionYCenter)) {
                return clientArea;
            }

            int deltaX;
            int deltaY;
            deltaX = clientArea.x + clientArea.width / 2 - intersectionXCenter;
            deltaY = clientArea.y + clientArea.height / 2 - intersectionYCenter;

            int distanceSquare;
            if ((distanceSquare = deltaX * deltaX + deltaY * deltaY) < bestDistanceSquare) {
                bestDistanceSquare = distanceSquare;
                bestRect = clientArea;
            }
        }

        return bestRect;
    }

    /**
     * Runs the completer's search again against the current text and caret. An empty result closes
     * the popup; otherwise the rows and the position are rebuilt.
     */
    final void refresh() {
        items = owner.findMatches();
        if (items.isEmpty()) {
            close();
        }
        else {
            if (table.isDisposed()) {
                return;
            }
            layoutPopup();
        }
    }

    private void layoutPopup() {
        int newCount = items.size();
        // Redraw is switched off while the rows are replaced, and the finally block switches it
        // back on even if filling fails.
        table.setRedraw(false);

        try {
            // setItemCount grows or shrinks the table to the size of items, so rows from the
            // previous result are reused and refilled.
            table.setItemCount(newCount);
            TableItem[] tableItems = table.getItems();

            for (int i = 0; i < tableItems.length; ++i) {
                TableItem item = tableItems[i];
                SuggestionItem suggestion = (SuggestionItem) items.get(i);
                owner.fillItem(suggestion, item);
            }

            if (tableItems.length > 0) {
                // The first row is preselected whenever there are rows, so Enter accepts the top
                // match.
                table.setSelection(0);
            }
        }
        finally {
            table.setRedraw(true);
        }

        // calculate location of the popup
        Point anchorPoint = anchor.getDisplay().map(anchor.getParent(), null, anchor.getLocation());
        // offset popup in X direction
        anchorPoint.x += 3;
        // The caret bounds are relative to the control, so adding the control's display position
        // gives the caret's place on screen. The popup's top sits just below the caret line, 3
        // pixels to the right of it.
        Rectangle caretBounds = textSource.getCaretBounds();
        int desiredViewLeftX = caretBounds.x + anchorPoint.x;
        int desiredViewTopY = anchorPoint.y + caretBounds.y + caretBounds.height;

        // update pack window/size
        GridData gd = new GridData(GridData.FILL_BOTH);
        // At most 10 rows are shown at full height. Example: 25 matches with item height 18 give
        // 180 pixels, and 3 matches give 54. A widthHint of -1 lets pack choose the width.
        gd.heightHint = Math.min(10, items.size()) * table.getItemHeight();
        gd.widthHint = -1;

        table.setLayoutData(gd);
        shell.pack();   // pack window/size
        Point popupSize = shell.getSize();   // would be size of popup

        Rectangle manipulatableRect = new Rectangle(desiredViewLeftX, desiredViewTopY, popupSize.x, popupSize.y);
        // Example: a 300x200 popup wanted at (1800, 1000) on a 1920x1080 monitor at (0, 0). x
        // becomes max(0, min(1800, 1620)) = 1620, and y becomes max(0, min(1000, 880)) = 880.
        Rectangle screenSize = nearestMonitorArea(manipulatableRect, anchor.getDisplay());

        // clamp the popup bounds to the monitor area
        manipulatableRect.width = Math.min(manipulatableRect.width, screenSize.width);
        manipulatableRect.height = Math.min(manipulatableRect.height, screenSize.height);

        manipulatableRect.x = Math.max(screenSize.x, Math.min(manipulatableRect.x, screenSize.x + screenSize.width - manipulatableRect.width));

        manipulatableRect.y = Math.max(screenSize.y, Math.min(manipulatableRect.y, screenSize.y + screenSize.height - manipulatableRect.height));
        
        // if there is no room below, show the popup above the anchor
        shell.setSize(manipulatableRect.width, manipulatableRect.height);
        // When the clamp moved the popup up, it is placed with its bottom edge at the anchor
        // control's top instead. In the example above, y becomes the control's top minus 200.
        if (manipulatableRect.y < desiredViewTopY) {
            shell.setLocation(manipulatableRect.x, anchorPoint.y - manipulatableRect.height);
        } else {
            shell.setLocation(manipulatableRect.x, desiredViewTopY);
        }
    }

    final SuggestionItem getSelectedItem() {
        SuggestionItem selectedItem = null;
        int selectionIndex = table.getSelectionIndex();
        // Returns null when nothing is selected or when the selected row lies beyond the current
        // items.
        if (selectionIndex >= 0 && selectionIndex < items.size()) {
            selectedItem = (SuggestionItem) items.get(selectionIndex);
        }

        return selectedItem;
    }

    final void acceptItem(SuggestionItem item) {
        // The popup closes before the completer is called, and pending is cleared so that a Modify
        // event caused by accepting skips the close check.
        close();
        owner.setPending(false);
        // With a null item or a disposed anchor, the method ends after closing, without calling
        // accept.
        if(item == null  ||  anchor.isDisposed())  {
        	return;
        }
        	
        owner.accept(item);
    }

    final void refreshLater() {
        // With the table gone, refresh runs at once: an empty result calls close, otherwise
        // refresh returns at its own disposal check.
        if (table.isDisposed()) {
            refresh();
        }
        else {
            table.getDisplay().asyncExec(new RefreshTask3(this));
        }
    }
}
