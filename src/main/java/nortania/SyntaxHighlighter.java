/*
 * Keeps one highlight code per character of an edited text, row by row, and keeps the codes
 * aligned as text is inserted or removed. Static tables, filled once by registerLanguages, map
 * display names to extensions and to the key passed to Prettify. highlight joins the provider's
 * lines, runs that lexer and spreads its decorations over the rows. invalidate resets every slot
 * to plain text, and insertText and removeRange patch rows between full runs. matchesDocument
 * checks the row shape against the text.
 */
package nortania;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import prettify.parser.Job;
import prettify.parser.Prettify;
import prettify.parser.Prettify.CreateSimpleLexer;

public final class SyntaxHighlighter {

	private static final AppLogger log = LogManager.getLogger( "sc.syntax" );

	/**
	 * Milliseconds a parse may take; TimeoutCanceller adds it to a start time to get its deadline.
	 * Read once through SystemProperties.getInt with the key text.parser.timeout.
	 */
	static final int parseTimeoutMillis = SystemProperties.getInt( "text.parser.timeout", 50, 60000, 500 );

	/**
	 * Extension or alias to display name. The shared default keys map to null and each alias maps
	 * to itself, so HighlighterRegistry's containsKey check passes for all of them.
	 */
	static final Map extensionToLanguage = new HashMap();

	/**
	 * Display name to its extensions. It feeds getLanguages and marks registration as done;
	 * aliases are never added here.
	 */
	static final Multimap languageIndex = Multimap.create();

	/**
	 * Display name or alias to the key that highlight passes to langHandlerForExtension. By
	 * default this is the first listed extension, so Java maps to java, while PHP maps to
	 * default-code.
	 */
	static final Map languageToName = new HashMap();

	/**
	 * Static fields initialize in textual order, so the maps above exist before this registry's
	 * overrides reach them.
	 */
	private static final Prettify prettify = new HighlighterRegistry();

	private final String language;
	/**
	 * One row per text line, holding one code per character plus one more for the line's newline
	 * on every row but the last; every edit keeps that shape.
	 */
	private HighlightCode[][] tokens;
	private boolean suspended;

	static void registerLanguages() {
		// A filled index means registration has already run, and the extension table must then be
		// filled too.
		if( !languageIndex.isEmpty() ) {
			GuiUtils.assertTrue( !extensionToLanguage.isEmpty() );
			return;
		}
		SyntaxHighlighter.registerLanguage( "Apollo", new String[] { "apollo", "agc", "aea" } );
		SyntaxHighlighter.registerLanguage( "Basic", new String[] { "basic", "cbm", "vb", "vbs" } );
		SyntaxHighlighter.registerLanguage( "C#", new String[] { "cs" } );
		SyntaxHighlighter.registerLanguage( "C/C++", new String[] { "c", "cc", "cpp", "cxx", "cyc", "h", "ino", "m" } );
		SyntaxHighlighter.registerLanguage( "Clojure", new String[] { "clj" } );
		SyntaxHighlighter.registerLanguage( "CoffeeScript", new String[] { "coffee" } );
		SyntaxHighlighter.registerLanguage( "CSS", new String[] { "css", "css-kw", "css-str" } );
		// css-kw and css-str stay listed as CSS extensions in the index, but their extension and
		// key entries now map to themselves.
		SyntaxHighlighter.registerAliases( new String[] { "css-kw", "css-str" } );
		SyntaxHighlighter.registerLanguage( "Dart", new String[] { "dart" } );
		SyntaxHighlighter.registerLanguage( "Erlang", new String[] { "erl", "erlang" } );
		SyntaxHighlighter.registerLanguage( "F#", new String[] { "fs" } );
		SyntaxHighlighter.registerLanguage( "Go", new String[] { "go" } );
		SyntaxHighlighter.registerLanguage( "Haskell", new String[] { "hs" } );
		SyntaxHighlighter.registerLanguage( "HTML", new String[] { "htm", "html", "xhtml" } );
		SyntaxHighlighter.registerLanguage( "Java", new String[] { "java" } );
		SyntaxHighlighter.registerLanguage( "JavaScript", new String[] { "javascript", "js" } );
		SyntaxHighlighter.registerLanguage( "JSON", new String[] { "json" } );
		SyntaxHighlighter.registerLanguage( "Lisp", new String[] { "cl", "el", "lisp", "lsp", "rkt", "scm", "ss" } );
		SyntaxHighlighter.registerLanguage( "LLVM", new String[] { "llvm", "ll" } );
		SyntaxHighlighter.registerLanguage( "Lua", new String[] { "lua" } );
		SyntaxHighlighter.registerLanguage( "Matlab", new String[] { "matlab" } );
		SyntaxHighlighter.registerAliases( new String[] { "matlab-identifiers", "matlab-operators" } );
		SyntaxHighlighter.registerLanguage( "Mumps", new String[] { "mumps" } );
		SyntaxHighlighter.registerLanguage( "Nemerle", new String[] { "n", "nemerle" } );
		SyntaxHighlighter.registerLanguage( "OCaml", new String[] { "ml" } );
		SyntaxHighlighter.registerLanguage( "Pascal", new String[] { "pascal", "pas" } );
		SyntaxHighlighter.registerLanguage( "Perl", new String[] { "perl", "pl", "pm" } );
		SyntaxHighlighter.registerLanguage( "Protocol Buffer File", new String[] { "proto" } );
		SyntaxHighlighter.registerLanguage( "Python", new String[] { "py", "python", "pyw", "cv" } );
		SyntaxHighlighter.registerLanguage( "Regular Expression", new String[] { "regex" } );
		SyntaxHighlighter.registerLanguage( "R", new String[] { "r", "R", "s", "S", "Splus" } );
		SyntaxHighlighter.registerLanguage( "Rd", new String[] { "Rd", "rd" } );
		SyntaxHighlighter.registerLanguage( "Ruby", new String[] { "rb", "ruby" } );
		SyntaxHighlighter.registerLanguage( "Rust", new String[] { "rc", "rs", "rust" } );
		SyntaxHighlighter.registerLanguage( "Scala", new String[] { "scala" } );
		SyntaxHighlighter.registerLanguage( "Shell Script", new String[] { "bash", "bsh", "csh", "sh" } );
		SyntaxHighlighter.registerLanguage( "SQL", new String[] { "sql" } );
		SyntaxHighlighter.registerLanguage( "TeX/LaTeX", new String[] { "tex", "latex" } );
		SyntaxHighlighter.registerLanguage( "Tcl", new String[] { "tcl" } );
		SyntaxHighlighter.registerLanguage( "VHDL '93", new String[] { "vhdl", "vhd" } );
		SyntaxHighlighter.registerLanguage( "Wiki", new String[] { "wiki" } );
		SyntaxHighlighter.registerAliases( new String[] { "wiki.meta" } );
		SyntaxHighlighter.registerLanguage( "XML", new String[] { "xml", "mxml" } );
		SyntaxHighlighter.registerLanguage( "XQuery", new String[] { "xq", "xquery" } );
		SyntaxHighlighter.registerLanguage( "XSL", new String[] { "xsl" } );
		SyntaxHighlighter.registerLanguage( "YAML", new String[] { "yaml", "yml" } );
		// The shared default keys are stored under a null display name.
		SyntaxHighlighter.registerLanguage( null, new String[] { "default-code", "default-markup", "in.tag", "uq.val" } );
		// Given the explicit key default-code, so highlight asks Prettify for default-code instead
		// of php.
		SyntaxHighlighter.registerLanguage( "PHP", new String[] { "php", "phtml", "php4", "php3", "php5", "phps" }, "default-code" );
	}

	public static List getLanguages() {
		return Multimap.sortedPairs( languageIndex, new NaturalComparator(), new NaturalComparator() );
	}

	public SyntaxHighlighter( String language ) {
		this.language = language;
	}

	public final String getLanguage() {
		return language;
	}

	public final void setSuspended( boolean toSuspend ) {
		// Each call must flip the state; setting the same value twice fails the assertion.
		GuiUtils.assertTrue( toSuspend != suspended );
		suspended = toSuspend;
	}

	public final HighlightCode tokenAt( int line, int column ) {
		// Rows or columns past the end are allowed only while suspended, and then give null.
		if( line >= tokens.length ) {
			GuiUtils.assertTrue( suspended );
			return null;
		}
		final HighlightCode[] arr = tokens[ line ];
		if( column >= arr.length ) {
			GuiUtils.assertTrue( suspended );
			return null;
		}
		return arr[ column ];
	}

	public final void removeRange( int fromLine, int fromColumn, int toLine, int toColumn ) {
		// The range end is exclusive, and the range must be non-empty: from must come strictly
		// before to.
		GuiUtils.assertTrue( ( fromLine <= toLine ) && ( fromLine < toLine || fromColumn < toColumn ) );
		// Turns toColumn into the last removed slot. When the range ends at column 0, the last
		// removed slot is the previous row's newline; e.g. (2,3) to (3,0) becomes row 2 up to its
		// last index.
		if( --toColumn == -1 ) {
			--toLine;
			toColumn = tokens[ toLine ].length - 1;
		}
		if( fromLine == toLine ) {
			final HighlightCode[] arrInterm = tokens[ fromLine ];
			// The whole row, newline included, is removed. The last row has no newline, so it is
			// emptied and kept; any other row is dropped.
			if( fromColumn == 0 && toColumn == tokens[ fromLine ].length - 1 ) {
				if( fromLine == tokens.length - 1 )
					tokens[ fromLine ] = new HighlightCode[ 0 ];
				else
					tokens = spliceLines( tokens, 0, Integer.valueOf( fromLine - 1 ), tokens, fromLine + 1, null );
			}
			else if( toColumn == tokens[ fromLine ].length - 1 && fromLine < tokens.length - 1 ) {
				// The cut reaches this row's newline, so the row's remaining prefix joins the next
				// row. The next row is saved, row fromLine is dropped so the next row moves up,
				// and then the prefix and the saved row are concatenated.
				final HighlightCode[] arr = tokens[ fromLine + 1 ];
				tokens = spliceLines( tokens, 0, Integer.valueOf( fromLine - 1 ), tokens, fromLine + 1, null );
				tokens[ fromLine ] = spliceTokens( arrInterm, 0, Integer.valueOf( fromColumn - 1 ), arr, 0, null );
			}
			else
				tokens[ fromLine ] = spliceTokens( arrInterm, 0, Integer.valueOf( fromColumn - 1 ), arrInterm, toColumn + 1, null );
		}
		else {
			// Prefix of the first row that survives the cut; -1 as the second bound takes nothing
			// from the empty array.
			final HighlightCode[] before = spliceTokens( tokens[ fromLine ], 0, Integer.valueOf( fromColumn - 1 ), new HighlightCode[0], 0, Integer.valueOf( -1 ) );
			tokens[ fromLine ] = before;
			final HighlightCode[] after = spliceTokens( new HighlightCode[0], 0, null, tokens[ toLine ], toColumn + 1, null );
			tokens[ toLine ] = after;
			int copyStart;
			// Rows strictly between the cut ends are removed, and the first row too when nothing
			// of it is left.
			if( before.length == 0 )
				copyStart = fromLine;
			else
				copyStart = fromLine + 1;
			int copyEnd;
			// An emptied last row stays, because the document keeps its final row; an emptied
			// earlier row lost its newline and is removed.
			if( after.length == 0 && toLine < tokens.length - 1 )
				copyEnd = toLine;
			else
				copyEnd = toLine - 1;
			if( copyStart <= copyEnd )
				tokens = spliceLines( tokens, 0, Integer.valueOf( copyStart - 1 ), tokens, copyEnd + 1, null );
			// The first row lost its newline, so the next row, which now holds what followed the
			// cut, is joined onto it.
			final boolean removeNewline = before.length > 0 && fromLine < tokens.length - 1;
			if( removeNewline ) {
				final HighlightCode[] beforeArr = tokens[ fromLine ];
				final HighlightCode[] afterArr = tokens[ fromLine + 1 ];
				tokens = spliceLines( tokens, 0, Integer.valueOf( fromLine - 1 ), tokens, fromLine + 1, null );
				tokens[ fromLine ] = spliceTokens( beforeArr, 0, null, afterArr, 0, null );
			}
		}
	}

	public final void insertText( int affectedRow, int cursor, String inserted ) {
		// Carriage returns are dropped before splitting at newlines, so only the newline gets a
		// slot; a single part means the text holds no newline.
		final List parts = StringUtils.splitPreservingEmpty( inserted.replace( "\r", "" ), "\n", false );
		HighlightCode ident;
		// New characters take the code of the slot before the cursor. Failing that they take the
		// code of the slot under the cursor, and for an empty row or document they get plain text.
		if( cursor > 0 )
			ident = tokens[ affectedRow ][ cursor - 1 ];
		else if( tokens.length == 0 ) {
			ident = HighlightCode.PLAIN_TEXT;
			tokens = new HighlightCode[ 1 ][ 0 ];
		}
		else {
			final HighlightCode[] arr = tokens[ affectedRow ];
			if( arr.length > 0 )
				ident = arr[ cursor ];
			else {
				// Every other row holds at least its newline slot, so an empty row can only be the
				// last one.
				GuiUtils.assertTrue( affectedRow == tokens.length - 1 );
				ident = HighlightCode.PLAIN_TEXT;
			}
		}
		final int partLen = parts.size();
		if( partLen == 1 ) {
			final String oneline = (String)parts.get( 0 );
			final HighlightCode[] arr = tokens[ affectedRow ];
			// The row becomes prefix, new codes, then suffix; e.g. a 5-slot row, cursor 2 and text
			// of length 3 give 2 + 3 + 3 = 8 slots.
			tokens[ affectedRow ] = spliceTokens( arr, 0, Integer.valueOf( cursor - 1 ), spliceTokens( newTokens( ident, oneline.length() ), 0, null, arr, cursor, null ), 0, null );
			return;
		}
		// Opens partLen - 1 new rows: the rows up to affectedRow, then partLen - 2 empty rows,
		// then the row again with the rest. The old row array sits at both ends until the loop
		// rebuilds them.
		tokens = spliceLines( tokens, 0, Integer.valueOf( affectedRow ), spliceLines( new HighlightCode[ partLen - 2 ][], 0, null, tokens, affectedRow, null ), 0, null );
		for( int i = 0; i < partLen; ++i ) {
			final int currentLine = affectedRow + i;
			String textLine = (String)parts.get( i );
			if( i < partLen - 1 )
				textLine += "\n";
			final HighlightCode[] newTokens = newTokens( ident, textLine.length() );
			// The first part follows the row's prefix and the last part precedes its suffix. E.g.
			// inserting ab, a newline and cd at column 1 of a 5-slot row gives rows of 1 + 3 = 4
			// and 2 + 4 = 6 slots.
			if( i == 0 )
				tokens[ currentLine ] = spliceTokens( tokens[ currentLine ], 0, Integer.valueOf( cursor - 1 ), newTokens, 0, null );
			else if( i == partLen - 1 )
				tokens[ currentLine ] = spliceTokens( newTokens, 0, null, tokens[ currentLine ], cursor, null );
			else
				tokens[ currentLine ] = newTokens;
		}
	}

	public final void checkMatches( LabelProvider2 labelProvider ) {
		GuiUtils.assertTrue( matchesDocument( labelProvider ) );
	}

	public final boolean matchesDocument( LabelProvider2 labelProvider ) {
		// Each row must have its line's length plus one newline slot, except the last row; e.g.
		// lines ab and c need rows of 3 and 1 slots.
		final int count = labelProvider.size();
		for( int i = 0; i < count; ++i ) {
			int length = labelProvider.getLabel( i ).length();
			if( i < count - 1 )
				++length;
			if( tokens[ i ].length != length )
				return false;
		}
		return true;
	}

	public final void highlight( LabelProvider2 provider ) {
		final StringBuilder builder = new StringBuilder();
		final int lineCount = provider.size();
		tokens = new HighlightCode[ lineCount ][];
		for( int i = 0; i < lineCount; ++i ) {
			final String lineText = provider.getLabel( i );
			// This matches the string built below, so character i of the string maps to the i-th
			// slot counted across the rows.
			tokens[ i ] = new HighlightCode[ lineText.length() + ( i < lineCount - 1 ? 1 : 0 ) ];
			builder.append( lineText );
			if( i < lineCount - 1 )
				builder.append( "\n" );
		}
		final String str = builder.toString();
		final long startTime = System.currentTimeMillis();
		final Job job = new Job( 0, str );
		final String langName = (String)languageToName.get( language );
		// The display name is turned into its Prettify key; a null handler fails requireNotNull.
		final CreateSimpleLexer maker = (CreateSimpleLexer)GuiUtils.requireNotNull( SyntaxHighlighter.prettify.langHandlerForExtension( langName, str ) );
		try {
			maker.decorate( job );
			final long endTime = System.currentTimeMillis();
			if( SyntaxHighlighter.log.isDebugEnabled() )
				SyntaxHighlighter.log.debug( "Parsing for " + langName + " took " + ( endTime - startTime ) + "ms" );
		}
		catch( StackOverflowError e ) {
			// A StackOverflowError in the lexer is logged and ends the call; the rows keep the
			// sizes set above but hold no codes.
			SyntaxHighlighter.log.error( "Error parsing " + langName + ":" );
			if( SyntaxHighlighter.log.isDebugEnabled() )
				SyntaxHighlighter.log.debug( str );
			return;
		}
		// Decorations alternate a start position and a style name. A style applies from its
		// position up to the next one, so each pair here fills the span that the previous style
		// covers.
		final List decorations = job.getDecorations();
		final Iterator decorationsIterator = decorations.iterator();
		HighlightCode codeFromAttrStyle = null;
		int index = 0;
		int row = 0;
		int col = 0;
		while( decorationsIterator.hasNext() ) {
			// E.g. decorations 0,s1 and 3,s2 over five characters: the first pair fills nothing,
			// the second fills 0 to 2 with s1's code, and the final loop gives s2's code to 3 and
			// 4.
			final int indexEndIncl = (int)decorationsIterator.next();
			final String attrstyle = (String)decorationsIterator.next();
			final HighlightCode code = HighlightCode.fromName( attrstyle );
			boolean isFirst = true;
			for( int i2 = index; i2 < indexEndIncl; ++i2 ) {
				// Steps over full rows, newline slots included, so the flat position lands on the
				// right row and column.
				while( row < tokens.length && col == tokens[ row ].length ) {
					++row;
					col = 0;
				}
				if( isFirst ) {
					// A literal span that starts with @ is shown as an annotation; the change
					// lasts only for this span, because codeFromAttrStyle is replaced below.
					if( codeFromAttrStyle == HighlightCode.LITERAL && provider.getLabel( row ).charAt( col ) == '@' )
						codeFromAttrStyle = HighlightCode.ANNOTATION;
					isFirst = false;
				}
				tokens[ row ][ col ] = codeFromAttrStyle;
				++col;
			}
			index = indexEndIncl;
			codeFromAttrStyle = code;
		}
		// the last decoration extends to the end of the text
		while( true ) {
			while( row < tokens.length && col == tokens[ row ].length ) {
				++row;
				col = 0;
			}
			// Stops once every slot is filled; if there were no decorations at all, every slot
			// gets null.
			if( row >= tokens.length )
				return;
			tokens[ row ][ col ] = codeFromAttrStyle;
			++col;
		}
	}

	/**
	 * Drops the codes of the previous text: every character of the provider's lines becomes plain
	 * text until highlight runs.
	 */
	public final void invalidate( LabelProvider2 provider ) {
		final int lineCount = provider.size();
		tokens = new HighlightCode[ lineCount ][];
		for( int i = 0; i < lineCount; ++i )
			tokens[ i ] = newTokens( HighlightCode.PLAIN_TEXT, provider.getLabel( i ).length() + ( i < lineCount - 1 ? 1 : 0 ) );
	}

	public final int getLineCount() {
		return tokens.length;
	}

	private static void registerLanguage( String name, String[] exts, String aliasComp ) {
		// Each display name, null included, may be registered only once.
		GuiUtils.assertTrue( !languageIndex.containsKey( name ) );
		SyntaxHighlighter.languageToName.put( name, aliasComp );
		for( int i = 0; i < exts.length; ++i ) {
			final String ext = exts[ i ];
			SyntaxHighlighter.languageIndex.put( name, ext );
			SyntaxHighlighter.extensionToLanguage.put( ext, name );
		}
	}

	private static void registerLanguage( String name, String[] exts ) {
		registerLanguage( name, exts, exts[ 0 ] );
	}

	private static void registerAliases( String[] aliases ) {
		for( int i = 0; i < aliases.length; ++i ) {
			final String alias = aliases[ i ];
			// An alias must not clash with a display name.
			GuiUtils.assertTrue( !languageIndex.containsKey( alias ) );
			SyntaxHighlighter.languageToName.put( alias, alias );
			SyntaxHighlighter.extensionToLanguage.put( alias, alias );
		}
	}

	private static HighlightCode[] newTokens( HighlightCode code, int count ) {
		final HighlightCode[] ret = new HighlightCode[ count ];
		Arrays.fill( ret, code );
		return ret;
	}

	// Concatenates arr1[0..toIncl1] and arr2[from2..toIncl2]; a null bound means the last index.
	private static HighlightCode[] spliceTokens( HighlightCode[] arr1, int from1, Integer toIncl1, HighlightCode[] arr2, int from2, Integer toIncl2 ) {
		// A bound of -1 takes nothing from that array, which is how column 0 copies no prefix;
		// e.g. lengths 4 and 6 with toIncl1 1 and from2 2 give 2 + 4 = 6 slots.
		final int firstStop = ( toIncl1 != null ) ? toIncl1.intValue() : ( arr1.length - 1 );
		final int secondStop = ( toIncl2 != null ) ? toIncl2.intValue() : ( arr2.length - 1 );
		final HighlightCode[] dest = new HighlightCode[ firstStop + 1 + secondStop - from2 + 1 ];
		System.arraycopy( arr1, 0, dest, 0, firstStop + 1 );
		System.arraycopy( arr2, from2, dest, firstStop + 1, secondStop - from2 + 1 );
		return dest;
	}

	private static HighlightCode[][] spliceLines( HighlightCode[][] arr1, int from1, Integer toIncl1, HighlightCode[][] arr2, int from2, Integer toIncl2 ) {
		final int stop1 = ( toIncl1 != null ) ? toIncl1.intValue() : ( arr1.length - 1 );
		// Unlike spliceTokens, the second part always runs to the end of arr2, whatever toIncl2
		// holds.
		final int stop2 = arr2.length - 1;
		final HighlightCode[][] dest = new HighlightCode[ stop1 + 1 + stop2 - from2 + 1 ][];
		System.arraycopy( arr1, 0, dest, 0, stop1 + 1 );
		System.arraycopy( arr2, from2, dest, stop1 + 1, stop2 - from2 + 1 );
		return dest;
	}
}
