/*
 * Sets the right-to-left direction for ApplyAction by returning a RightToLeftResolver. perform and
 * checkTarget only repeat the base class behaviour: they cast the target to CompareSession and
 * call runApply and canRun.
 */
package nortania;

final class ApplyRightToLeftAction extends ApplyAction
    {
    ApplyRightToLeftAction(
            final CompareSession model,
            final String actionName,
            final SynchronizeSession session,
            final DirectorySettings directorySettings,
            final FileLocks fileLocks,
            final DialogOwner owner)
        {
        super(model,actionName,session,directorySettings,fileLocks,owner);
        }

    @Override
    protected final PathResolver createCopier()
        {
        // A new resolver for each call, so no plan shares a resolver with another plan.
        return new RightToLeftResolver();
        }

    @Override
    protected final void perform(final Object target)
        {
        super.runApply((CompareSession)target);
        }

    @Override
    protected final boolean checkTarget(final Object target)
        {
        return ApplyAction.canRun((CompareSession)target);
        }
    }
