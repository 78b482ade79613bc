/*
 * Table column that shows each LanguagePattern row's file pattern text; other row types fail the
 * cast.
 */
package nortania;

final class PatternColumn extends AbstractTextColumn {
	PatternColumn( SyntaxSettingsPage syntaxSettingsPage, String name ) {
		super( name );
    }

	@Override
	public final String getText( Object element ) {
		return ( (LanguagePattern)element ).getPattern();
	}
}
