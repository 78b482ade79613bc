/*
 * Creates empty NotificationSettings objects for the registry used when reading.
 */
package nortania;

final class NotificationSettingsFactory implements ObjectCreator {
    @Override
    public Persistable create() {
        return new NotificationSettings();
    }
}
