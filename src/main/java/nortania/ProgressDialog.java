/*
 * Dialog that runs one job while showing a ProgressPanel2. createContent builds the panel into a
 * three-by-three grid whose outer rows and columns carry the dialog insets; onActivate then resets
 * the panel, marks the shell busy and hands an AsyncJob to the scheduler together with a
 * TaskController. The job reports back through that controller: it checks isCancelled, toggles
 * cancelability, and calls finish, which closes the dialog on the SWT thread. The panel field is
 * shared with TaskController, so it has to exist before the job is scheduled.
 */
package nortania;

import com.miratra.sync.gui.ControlFactory;
import com.miratra.sync.gui.EdgeInsets;
import com.miratra.sync.gui.SwtUi;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog showing a {@link ProgressPanel2} while a job runs.
 */
public final class ProgressDialog extends BaseDialog2 {
    /**
     * Passed on to AsyncJob along with the panel, controller and completion when the dialog
     * activates.
     */
    private final TaskFactory session;
    private final BugReportOptions scheduler;
    private final boolean cancellable;
    private final boolean closeOnDone;
    /**
     * Built in the constructor with this dialog as owner; the job uses it to reach the panel and
     * to close the dialog.
     */
    private final Operation controller;
    private final ActionHost completion;
    /**
     * Set in createContent and read by TaskController and FinishTask, so it is null until the
     * content exists.
     */
    ProgressPanel2 panel;

    private ProgressDialog(final TaskFactory session,
                           final BugReportOptions scheduler,
                           final boolean cancellable,
                           final boolean closeOnDone,
                           final String title,
                           final DialogOwner parent,
                           final ActionHost completion) {

        super(2084, parent);
        // title may be null; session, scheduler, parent and completion may not.
        if (session == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (scheduler == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (parent == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        if (completion == null) {
            throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
        }

        this.session = session;
        this.scheduler = scheduler;
        this.cancellable = cancellable;
        this.closeOnDone = closeOnDone;
        this.completion = completion;

        setTitle(title);
        setForceActive();
        controller = new TaskController(this);
    }

    /**
     * Shows a progress dialog without a stop button and schedules the job for the given session.
     *
     * @param session    not null.
     * @param scheduler  schedules the job.
     * @param title      title to be displayed for dialog
     * @param cancelable ignored
     * @param completion passed to the scheduled job
     * @param parent     not null.
     */
    public static void show(final TaskFactory session,
                            final BugReportOptions scheduler,
                            final String title,
                            final boolean cancelable,
                            final boolean closeOnDone,
                            final ActionHost completion,
                            final DialogOwner parent) {

        // Must be called on the SWT thread. The dialog is always built with cancellable false and
        // closeOnDone true, whatever the caller passes.
        SwtUi.checkSwtThread();
        final ProgressDialog dialog = new ProgressDialog(session, scheduler, false, true,
                title, parent, completion);
        dialog.show(ResultCallback.NOOP);
    }

    @Override
    protected void createContent(final Shell shell) {
        if (shell == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // closeOnDone is passed as the panel's showProgress argument, so it decides whether a
        // progress bar is created.
        panel = new ProgressPanel2(new com.miratra.sync.gui.ShellBusyState(getShell()), cancellable, closeOnDone);
        setDefaultButton(panel.getCancelButton());
        final Composite comp = com.miratra.sync.gui.ClientAreaWrapper.wrap(shell);
        final Control content = panel.createContents(true, comp);

        final EdgeInsets ehs = com.miratra.sync.gui.LayoutMetrics.getInstance().getDialogInsets();

        // Three columns and three rows: the outer ones take the dialog insets and the panel sits
        // alone in the middle cell at (1, 1).
        final GridBuilder gb = GridBuilder.forComposite(comp);
        gb.addColumn(ehs.left);
        gb.addGrowColumn(320);
        gb.addColumn(ehs.right);
        gb.addRow(ehs.top);
        gb.addRow();
        gb.addRow(ehs.bottom);

        gb.place(content, 1, 1);
    }

    @Override
    public void cancel() {
        // ignored: the dialog cannot be cancelled
    }

    @Override
    protected void onActivate() {
        // runPending runs first so the message and bar are reset and the shell is busy before the
        // job can report anything.
        panel.runPending();
        scheduler.schedule(new AsyncJob(session, panel, controller, completion));
        super.onActivate();
    }

}
