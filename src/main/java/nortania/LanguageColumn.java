/*
 * Table column that shows the language name of each LanguagePattern row.
 */
package nortania;

final class LanguageColumn extends AbstractTextColumn {
	LanguageColumn( SyntaxSettingsPage syntaxSettingsPage, String name ) {
		super( name );
    }

	@Override
	public final String getText( Object element ) {
		// Rows must be LanguagePattern instances; anything else fails the cast.
		final LanguagePattern pattern = (LanguagePattern)element;
		return pattern.getLanguage();
	}
}
