package nortania;

final class ProfileApplier
    extends DialogCallback
{
    @Override
    protected final void onConfirm()
    {
        // When nothing changed, the expensive rescan and list refresh are skipped.
        if (DummyCreator.deepEquals(currentProfile, savedProfile))
        {
            return;
        }

        opener.compareAction.scheduleRefresh();
        opener.profileBinding.refresh(CaretPlacement.NONE);
    }

    ProfileApplier(final SettingsDialogOpener model, final MainProfile target, final MainProfile oldConfig)
    {
        opener = model;
        currentProfile = target;
        savedProfile = oldConfig;
    }

    private MainProfile currentProfile;
    private MainProfile savedProfile;
    private SettingsDialogOpener opener;
}
