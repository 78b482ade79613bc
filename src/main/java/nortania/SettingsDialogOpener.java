/*
 * Opens the settings dialog on the current profile settings while the session is idle. A deep
 * clone taken before the dialog edits the profile lets ProfileApplier detect on confirm whether
 * anything changed, and refresh only then.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Action which opens the settings dialog.
 *
 */
public final class SettingsDialogOpener
    extends ObjectAction

{
    @Override
    protected final boolean checkTarget(@NotNull final Object o)
    {
        final CompareSession compare = (CompareSession) o;
        if (compare.isActive())
        {
            return false;
        }
        return true;
    }

    @Override
    protected final void perform(@NotNull final Object o)
    {
        final CompareSession compare = (CompareSession) o;
        final ProfileSettings profile = profileSource.getProfileSettings();
        // The clone must be taken before the dialog is built, since the dialog is given profile
        // itself; cloning uses the same registry that creates the settings types.
        final ProfileSettings old = (ProfileSettings) ObjectCloner.deepClone(profile, ProjectList.createRegistry());

        final SettingsDialog dialog = new SettingsDialog(profile, buffer, frame);
        dialog.open(new ProfileApplier(this, old, profile));
    }

    public SettingsDialogOpener(@NotNull final Settings settings, @NotNull final CompareList mainWindow,
        @NotNull final SynchronizeSession compareAction, @NotNull final DialogOwner frame)
    {
        super(compareAction.getState());
        profileSource = settings;
        profileBinding = mainWindow;
        this.compareAction = compareAction;
        this.frame = frame;
        compareAction.getState().addAction(this);
    }

    /**
     * One-element array kept for the life of this action and handed to each dialog it opens.
     */
    private final String[] buffer = new String[1];
    private final Settings profileSource;
    final CompareList profileBinding;
    final SynchronizeSession compareAction;
    private final DialogOwner frame;

}
