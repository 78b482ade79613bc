/*
 * Final confirmation step: holds the plans and options collected by SynchronizeOperation.start
 * and, when the user confirms, builds the operation and hands it to the task callback, which runs
 * it.
 */
package nortania;

final class SynchronizeStarter
    extends DialogCallback
{
    @Override
    protected final void onConfirm()
    {
        // The trailing null fills the SynchronizeStarter parameter, which the operation ignores.
        final SynchronizeOperation operation =
            new SynchronizeOperation(leftPlan, rightPlan, options, context, forceOpen, history, null);
        handler.handle(operation);
    }

    SynchronizeStarter(final TaskCallback callback, final ChangePlan leftPlan, final ChangePlan rightPlan,
        final FileLocks options, final ChangeNotifier context, final boolean forceOpen,
        final CheckPointHolder history)
    {
        handler = callback;
        this.leftPlan = leftPlan;
        this.rightPlan = rightPlan;
        this.options = options;
        this.context = context;
        this.forceOpen = forceOpen;
        this.history = history;
    }

    private TaskCallback handler;
    private ChangePlan leftPlan;
    private ChangePlan rightPlan;
    private FileLocks options;
    private ChangeNotifier context;
    private boolean forceOpen;
    private CheckPointHolder history;
}
