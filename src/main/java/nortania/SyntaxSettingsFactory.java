/*
 * Supplies a new SyntaxSettings each time the settings registry needs one.
 */
package nortania;

final class SyntaxSettingsFactory implements ObjectCreator {
	@Override
	public final Persistable create() {
		return new SyntaxSettings();
	}
}
