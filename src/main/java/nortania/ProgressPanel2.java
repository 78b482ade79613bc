/*
 * Progress view shared between a worker job and the SWT thread. The job calls update and report
 * from its own thread; these store a fraction and a message under the panel's lock and call
 * request, and doRun later posts a ProgressUpdater that copies the values into the label and bar
 * on the SWT thread. Cancellation state lives in runState: the stop button's action calls
 * confirmCancel, and the job reads it back through isCancelled. runPending and complete bracket a
 * run by starting and ending the shell's busy state, and createContents must have run before
 * runPending, which uses the label.
 */
package nortania;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.ControlMetrics;
import com.miratra.sync.gui.SwtUi;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;

/**
 * Panel showing a message, an optional progress bar and an optional stop button.
 */

public final class ProgressPanel2 extends RateLimitedTask implements
        ProgressCallback {
    /**
     * Holds the cancel state of the current run; cleared by complete when the run ends.
     */
    private final DeferredTask runState = new DeferredTask();
    private final com.miratra.sync.gui.ShellBusyState shell;
    private final boolean cancellable;
    private final boolean showProgress;
    Label messageLabel;
    ProgressBar progressBar;
    Action2 cancelAction;
    Button cancelButton;
    /**
     * Fraction done between 0 and 1, or NaN when the total is unknown; written under this object's
     * lock.
     */
    double progress;
    /**
     * Latest text from report; null is shown as an empty label.
     */
    String message;

    public ProgressPanel2(final com.miratra.sync.gui.ShellBusyState shell,
                          final boolean cancellable, final boolean showProgress) {
        super(50, false);
        if (shell == null) {
            throw new IllegalArgumentException(
                    "Argument 0 for @NotNull parameter must not be null");
        }

        this.shell = shell;
        this.cancellable = cancellable;
        this.showProgress = showProgress;
    }

    @Override
    protected void doRun() {
        // Widgets may only be touched on the SWT thread, so the refresh is posted there rather
        // than done here.
        SwtUi.runInSwtThread(new ProgressUpdater(this));
    }

    @Override
    public void update(final long progress, final long maxProgress) {
        // Requires 0 <= progress <= maxProgress; e.g. update(3, 12) stores 0.25, shown as 25%,
        // while update(0, 0) stores NaN and the display is left as it was.
        GuiUtils.assertTrue(progress >= 0);
        GuiUtils.assertTrue(maxProgress >= 0);
        GuiUtils.assertTrue(progress <= maxProgress);
        synchronized (this) {
            if (maxProgress == 0) {
                this.progress = Double.NaN;
            } else {
                this.progress = (double) progress / maxProgress;
            }
        }
        request();
    }

    @Override
    public void report(final String msg) {
        synchronized (this) {
            this.message = msg;
        }
        request();
    }

    @Override
    public boolean isCancelled() {
        return runState.isCancelled();
    }

    @Override
    public void setCancelable(final boolean cancelable) {
        runState.setCancelable(cancelable);
        // The stop action becomes visible only while cancelable is true.
        SwtUi.runInSwtThread(new PauseToggler(this, cancelable));
        SwtUi.runInSwtThread(new CancelFocuser(this));
    }

    /**
     * null until createContents has built a cancellable panel.
     */
    public Button getCancelButton() {
        return cancelButton;
    }

    public Control createContents(final boolean createBottomSeparator,
                                  final Composite parent) {

        final Composite panelComposite = ClientAreaWrapper.wrap(parent);
        this.messageLabel = ClientAreaWrapper.createTextLabel(DialogStrings.getPleaseWaitMessage(), panelComposite);
        this.messageLabel.setFont(SwtUi.getLogger().getBoldFont());
        ControlMetrics.applyTextWidth(this.messageLabel);
        // The bar runs from 0 to 100 and takes whole percentages from ProgressUpdater; without
        // showProgress it stays null.
        this.progressBar = showProgress ? ClientAreaWrapper.createProgressBar(0, 100, panelComposite)
                : null;

        // Without a stop button the layout is one growing column holding the message, then an
        // optional gap and bar.
        if (!cancellable) {

            final GridBuilder gb = GridBuilder.forComposite(panelComposite);
            gb.addGrowColumn();

            final int messageRow = gb.addRow();
            gb.place(this.messageLabel, messageRow, 0);

            if (this.progressBar != null) {
                gb.addSmallGapRow();
                final int progressBarRow = gb.addRow();
                gb.place(this.progressBar, progressBarRow, 0);
            }

            return panelComposite;
        }

        // The stop action starts hidden and appears only once setCancelable(true) is called.
        this.cancelAction = new CancelAction2(this, DialogStrings.getStopLabel());
        this.cancelAction.setVisible(false);
        this.cancelButton = GuiUtils.createButton(this.cancelAction, panelComposite);

        final GridBuilder gb = GridBuilder.forComposite(panelComposite);
        gb.addGrowColumn();
        gb.addColumn();

        final int messageRow = gb.addRow();
        // The message and bar are placed with span arguments 1 and 2 across both columns, while
        // the button sits alone in column 1 of its own row, right of the growing column.
        gb.place(this.messageLabel, messageRow, 0, 1, 2);

        if (this.progressBar != null) {
            gb.addSmallGapRow();

            final int progressBarRow = gb.addRow();
            gb.place(this.progressBar, progressBarRow, 0, 1, 2);
        }

        gb.addSmallGapRow();

        final int buttonRow = gb.addRow();
        gb.place(this.cancelButton, buttonRow, 1);

        return panelComposite;
    }

    public void runPending() {
        // Resets what an earlier run left in the label and bar before marking the shell busy.
        messageLabel.setText(DialogStrings.getPleaseWaitMessage());

        if (progressBar != null) {
            progressBar.setSelection(0);
        }

        shell.begin();
    }

    public void complete() {
        // Ends the run: clears the cancel state and releases the busy state begun in runPending.
        runState.reset();
        shell.end();
    }


    public void confirmCancel() {
        // Locked on the panel like the progress fields; the job sees the change through
        // isCancelled.
        synchronized (this) {
            runState.complete();
        }
    }

}
