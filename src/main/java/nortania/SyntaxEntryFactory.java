/*
 * Supplies a new LanguagePattern each time the settings registry needs an entry.
 */
package nortania;

final class SyntaxEntryFactory implements ObjectCreator {
	@Override
	public final Persistable create() {
		return new LanguagePattern();
	}
}
