/*
 * Close handler for the Preferences dialog: on any result it clears the single-open marker so
 * another dialog may open, and on the primary result it fires a change notice and then saves all
 * settings.
 */
package nortania;

final class PreferencesCloseListener extends ResultDispatcher {
    private SettingsStore app;
    
    PreferencesCloseListener(SettingsStore app) {
        this.app = app;
    }

    @Override
    public final void onResult(int result) {
        PreferencesDialog.activeSettings = null;
        super.onResult(result);
    }
    
    @Override
    protected final void onPrimary() {
        this.app.fireChanged();
        this.app.saveAll();
    }
}
