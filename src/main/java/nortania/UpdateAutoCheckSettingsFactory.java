/*
 * Object creator producing a new, empty SettingsStore2 for the settings registry.
 */
package nortania;

final class UpdateAutoCheckSettingsFactory implements ObjectCreator {
    @Override
    public final Persistable create() {
        return new SettingsStore2();
    }
}
