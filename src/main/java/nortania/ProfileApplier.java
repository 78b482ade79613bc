/*
 * Runs after the settings dialog is confirmed: if the edited profile differs deeply from the copy
 * taken before opening, it schedules a comparison refresh and reapplies the list mode with no
 * caret placement.
 */
package nortania;

final class ProfileApplier
    extends DialogCallback
{
    @Override
    protected final void onConfirm()
    {
        if (DummyCreator.deepEquals(currentProfile, savedProfile))
        {
            return;
        }

        opener.compareAction.scheduleRefresh();
        opener.profileBinding.applyMode(CaretPlacement.NONE);
    }

    ProfileApplier(final SettingsDialogOpener model, final ProfileSettings target, final ProfileSettings oldConfig)
    {
        opener = model;
        currentProfile = target;
        savedProfile = oldConfig;
    }

    private ProfileSettings currentProfile;
    private ProfileSettings savedProfile;
    private SettingsDialogOpener opener;
}
