/*
 * Creates empty DateFormatSettings objects for the registry used when reading.
 */
package nortania;

final class DateFormatSettingsFactory implements ObjectCreator {
    @Override
    public Persistable create() {
        return new DateFormatSettings();
    }
}
