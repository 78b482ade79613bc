/*
 * Sets the left-to-right direction for ApplyAction by returning a LeftToRightResolver. perform and
 * checkTarget only repeat the base class behaviour: they cast the target to CompareSession and
 * call runApply and canRun.
 */
package nortania;

final class ApplyLeftToRightAction extends ApplyAction
    {
    ApplyLeftToRightAction(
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
        return new LeftToRightResolver();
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
