/*
 * Creator that returns a new default CompareSettings and is registered in
 * CompareSettings.createFactory.
 */
package nortania;

final class CompareSettingsFactory implements ObjectCreator {
   @Override
   public final Persistable create() {
      return new CompareSettings();
   }
}
