/*
 * After each lexer registration by the Prettify base class, checks that every extension the lexer
 * claims is known to SyntaxHighlighter's extension table. Both overrides register first and then
 * call registerLanguages, which fills the tables only on its first call, so the check never sees
 * them empty. An unknown extension fails the assertion, with the extension itself as the message.
 */
package nortania;

import java.util.Iterator;
import java.util.List;

import prettify.parser.Prettify;
import prettify.parser.Prettify.CreateSimpleLexer;

final class HighlighterRegistry extends Prettify {
	@Override
	protected final void registerLangHandler( CreateSimpleLexer maker, List extensions ) throws Exception {
		super.registerLangHandler( maker, extensions );
		SyntaxHighlighter.registerLanguages();
		for( Iterator extIter = extensions.iterator(); extIter.hasNext(); ) {
			final String extension = (String)extIter.next();
			GuiUtils.assertTrueWithMessage( SyntaxHighlighter.extensionToLanguage.containsKey( extension ), extension );
		}
	}

	@Override
	public final void register( Class langHandlerClass ) throws Exception {
		super.register( langHandlerClass );
		SyntaxHighlighter.registerLanguages();
		for( Iterator extIter = getFileExtensionsFromClass( langHandlerClass ).iterator(); extIter.hasNext(); ) {
			final String extension = (String)extIter.next();
			GuiUtils.assertTrueWithMessage( SyntaxHighlighter.extensionToLanguage.containsKey( extension ), extension );
		}
	}
}
