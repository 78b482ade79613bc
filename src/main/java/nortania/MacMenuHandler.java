package nortania;

/**
 * Bridges the platform application menu to the app: onAbout runs the command queue and
 * onPreferences opens the preferences dialog.
 */
final class MacMenuHandler extends MacAppMenu
{
    private SessionController controller;
    private DialogOwner owner;
    private SettingsStore settings;

    MacMenuHandler( NortaNiaMain main, SessionController controller, DialogOwner owner, SettingsStore settings )
    {
        this.controller = controller;
        this.owner = owner;
        this.settings = settings;
    }

    @Override
    protected final void onAbout()
    {
        this.controller.getCommandQueue().open( this.owner );
    }

    @Override
    protected final void onPreferences()
    {
        PreferencesDialog.open( this.settings, this.controller.getFileSystem().getLicense(), this.owner );
    }
}
