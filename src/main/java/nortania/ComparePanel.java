/*
 * Shows one comparison at a time in a diff view, or an error text on a separate status page,
 * inside a ContainerKeyHandler that switches between the two. createControl must run before any
 * show method, because it builds the container, view, wrapper and label that the others use. The
 * owner first sets the current key; showComparison and showError then compare their key by
 * identity and drop results for any other key, so late results of earlier requests are ignored. A
 * displayed comparison is recorded in currentComparison and lastKey and then reported to the
 * optional change callback.
 */
package nortania;

import java.util.Collections;
import java.util.List;

import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.PopupMessage;
import com.miratra.sync.gui.SwtUi;

public final class ComparePanel {
    /**
     * Empty fallback with null lists and NONE granularity, shown when showComparison gets a null
     * result.
     */
    private final ComparisonState state;
    /**
     * Read by PlaceholderDiffView to decide whether side label controls are created.
     */
    final boolean bordered;
    /**
     * When non-null, the view is made editable and gets left and right token listeners.
     */
    final TransferHandler host;


    private final DiffHost options;
    private final CompareSettings settings;
    private final PopupMessage dialogSupport;
    DiffView view;
    private ContainerKeyHandler container;
    private Composite wrapper;
    private CLabel statusLabel;
    /**
     * Key of the latest request; lastKey is the key whose comparison was last displayed, so the
     * two differ while a load is pending.
     */
    private Object currentKey;
    private Object lastKey;
    FileComparison currentComparison;
    private ChangeCallback changeCallback;

    public ComparePanel(boolean bordered, TransferHandler host, DiffHost options, CompareSettings settings2) {
        if (options == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            this.state = new ComparisonState(null, null, null, null, null, DiffGranularity.NONE, DiffGranularity.NONE, null, null);
            this.dialogSupport = new PopupMessage();
            this.bordered = bordered;
            this.host = host;
            this.options = options;
            this.settings = settings2;
        }
    }

    public final void setChangeCallback(ChangeCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // The callback can be set only once; a second call fails this assertion.
            GuiUtils.assertTrue(this.changeCallback == null);
            this.changeCallback = callback;
        }
    }

    public final boolean isDisposed() {
        // Throws NullPointerException if createControl has not run yet, since container is still
        // null.
        return this.container.isDisposed();
    }

    public final void showError(Object key, Throwable error) {
        if (error == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            SwtUi.checkSwtThread();
            // Identity comparison: an error for any key other than the current one is dropped.
            if (this.currentKey == key) {
                // Clears the diff view before switching the container to the status page.
                this.view.setContent(Collections.emptyList(), Collections.emptyList(), DiffGranularity.NONE, DiffGranularity.NONE, CaretPlacement.TO_FIRST_CHANGE, false, null, null, null);
                this.container.setActiveControl(this.wrapper);
                this.statusLabel.setText("Error: " + error.getMessage());
                this.statusLabel.setImage(null);
            }
        }
    }

    public final void showComparison(Object key, FileComparison comparison, ComparisonState comparisonResult, CaretPlacement placement) {
        if (placement == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else {
            SwtUi.checkSwtThread();
            if (this.currentKey == key) {
                // The container may have been disposed while the result was computed; then nothing
                // is shown.
                if (this.container.isDisposed()) {
                    return;
                }

                this.container.setActiveControl(this.view.getComposite());
                if (comparisonResult == null) {
                    comparisonResult = this.state;
                }

                this.currentComparison = comparison;
                // Must be set before the callback runs, because ReloadCallback2 reads it back
                // through getLastKey.
                this.lastKey = this.currentKey;
                if (this.changeCallback != null) {
                    this.changeCallback.onChange();
                }

                List extraItems = comparisonResult.getExtraItems();
                // Editing is enabled here only when the result has no extra items and a host
                // exists.
                this.view.setEditable(extraItems == null && this.host != null);
                this.view.setContent(comparisonResult.getLeftItems(), comparisonResult.getRightItems(), comparisonResult.getLeftMode(), comparisonResult.getRightMode(), placement, false, comparisonResult.getLeftLabel(), comparisonResult.getRightLabel(), null);
                // A null extra-items list is passed on as an empty list.
                this.view.applyHighlights(extraItems != null ? extraItems : Collections.emptyList(), comparisonResult.getProperties());

                if (this.host != null) {
                    this.view.setEditable(true);
                }

            }
        }
    }

    public final void showMessage(int code, String message) {
        // Code 0 hides the popup; any other code shows the message unless a popup is already
        // showing, in which case the new message is dropped. NavigationOperation passes its
        // direction, -1 or 1, as the code.
        if (code == 0) {
            this.dialogSupport.hide();
        } else {
            if (this.dialogSupport.isShowing()) {
                return;
            }

            this.dialogSupport.show(message, code, false, (Control) GuiUtils.requireNotNull(this.view.getSplitComposite()), Runnables.NO_OP);
        }
    }

    public final Composite createControl(Composite composite, boolean fullFrame) {
        this.container = new ContainerKeyHandler(composite);

        // The view receives this panel so it can create its side controls from the bordered flag;
        // fullFrame is passed for both showLines and fullFrame.
        this.view = new PlaceholderDiffView(this, this.container, true, true, this.host != null, fullFrame, fullFrame, this.options, new FocusSource(this), this.settings);
        if (this.host != null) {
            this.view.addLeftHighlight(new LeftActionListener(this));
            this.view.addRightHighlight(new RightActionListener(this));
        }

        this.view.setPreferredSize(new Point(350, 100));
        // The status label sits on this separate wrapper page, which showError makes active.
        this.wrapper = ClientAreaWrapper.wrap(this.container);
        this.statusLabel = new CLabel(this.wrapper, 0);
        GridBuilder gridBuilder = GridBuilder.forComposite(this.wrapper);
        gridBuilder.addColumn(3);
        gridBuilder.addGrowColumn();
        gridBuilder.addRow();
        gridBuilder.place(this.statusLabel, 0, 1);
        return this.container;
    }

    public final DiffView getView() {
        DiffView view = this.view;
        if (view == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return view;
        }
    }

    /**
     * Set by ComparisonController before it schedules a load, so only results for this key are
     * accepted later.
     */
    final void setCurrentKey(Object key) {
        this.currentKey = key;
    }

    public final Object getLastKey() {
        return this.lastKey;
    }

    public final FileComparison getCurrentComparison() {
        return this.currentComparison;
    }
}
