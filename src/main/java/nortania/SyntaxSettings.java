/*
 * Persisted syntax-coloring settings: an observable list of language entries with file patterns,
 * plus a color per highlight code. refreshColors brings the entries in line with the languages
 * SyntaxHighlighter registers and fills in default colors when none are set. getNameForFile
 * resolves a file name to a language through the entries, and getColor answers black for codes
 * without a color. write and read store the entries under "entries" and each code's color under
 * "color-" plus the code's name.
 */
package nortania;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.miratra.sync.gui.Rgb;

public class SyntaxSettings implements Persistable {
	/**
	 * Registers the settings object and its entries under the type names the store uses, each with
	 * a factory that makes new instances.
	 */
	public static CreatorRegistry createSettingsSpec() {
		final CreatorRegistry registry = new CreatorRegistry();
		registry.register( "SyntaxHighlightingSettings", SyntaxSettings.class, new SyntaxSettingsFactory() );
		registry.register( "SyntaxHighlightingSettingsEntry", LanguagePattern.class, new SyntaxEntryFactory() );
		return registry;
	}

	private final NotifyingList entries = new NotifyingList();
	private final Map colors = new HashMap();

	public final void refreshColors() {
		final Map map = new HashMap();
		// Entries indexed by language; if two entries share a language, the later one wins.
		for( Iterator entryIter = entries.iterator(); entryIter.hasNext(); ) {
			final LanguagePattern pattern = (LanguagePattern)entryIter.next();
			map.put( pattern.getLanguage(), pattern );
		}
		final Set set = new HashSet();
		// Each item pairs a display name with its list of extensions.
		for( Iterator langIter = SyntaxHighlighter.getLanguages().iterator(); langIter.hasNext(); ) {
			final DigestAlgorithm algo = (DigestAlgorithm)langIter.next();
			final String langName = (String)algo.getFirst();
			LanguagePattern pattern = (LanguagePattern)map.get( langName );
			if( pattern != null ) {
				set.add( pattern );
			}
			else {
				// A language without an entry gets one whose pattern lists its extensions as
				// *.ext, joined by a comma and a space; e.g. the single extension java gives
				// *.java.
				pattern = new LanguagePattern();
				pattern.setLanguage( langName );
				set.add( pattern );
				final StringBuilder sb = new StringBuilder();
				for( Iterator extIter = ((List)algo.getSecond()).iterator(); extIter.hasNext(); ) {
					final String extension = (String)extIter.next();
					if( sb.length() > 0 ) {
						sb.append( ", " );
					}
					sb.append( "*." );
					sb.append( extension );
				}
				pattern.setPattern( sb.toString() );
				entries.add( pattern );
			}
		}
		// Drops entries whose language is no longer registered, along with duplicates not kept
		// above, as judged by LanguagePattern's equals.
		entries.retainAll( set );
		// Defaults apply only when no color is set yet; codes left out here fall back to black in
		// getColor.
		if( colors.isEmpty() ) {
			colors.put( HighlightCode.ANNOTATION, Rgb.OLIVE );
			colors.put( HighlightCode.ATTRIB_NAME, Rgb.BLUE );
			colors.put( HighlightCode.ATTRIB_VALUE, Rgb.GREEN );
			colors.put( HighlightCode.COMMENT, Rgb.GRAY );
			colors.put( HighlightCode.KEYWORD, Rgb.NAVY );
			colors.put( HighlightCode.LITERAL, Rgb.BLUE );
			colors.put( HighlightCode.STRING, Rgb.GREEN );
			colors.put( HighlightCode.TAG, Rgb.NAVY );
		}
	}

	public final String getNameForFile( String filename ) {
		for( Iterator entryIter = entries.iterator(); entryIter.hasNext(); ) {
			final LanguagePattern entry = (LanguagePattern)entryIter.next();
			// The first matching entry in list order wins; the method returns null when none
			// matches.
			if( entry.matches( filename ) ) {
				return entry.getLanguage();
			}
		}
		return null;
	}

	public final Rgb getColor( HighlightCode code ) {
		Rgb color = (Rgb)colors.get( code );
		if( color == null ) {
			color = Rgb.BLACK;
		}
		if( color == null ) {
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return color;
	}

	public final void setColor( HighlightCode code, Rgb color ) {
		colors.put( code, color );
	}

	public final NotifyingList getEntries() {
		return entries;
	}

	@Override
	public final void write( ValueWriter output ) {
		if( output == null ) {
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		output.setCollectionInFull( "entries", entries );
		for( Iterator codeIter = HighlightCode.codes.iterator(); codeIter.hasNext(); ) {
			final HighlightCode code = (HighlightCode)codeIter.next();
			Rgb.putColor( output, "color-" + code.getName(), (Rgb)colors.get( code ) );
		}
	}

	@Override
	public final void read( ValueReader input ) throws StorageException {
		if( input == null ) {
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		input.getCollectionOrDefault( "entries", entries );
		for( Iterator codeIter = HighlightCode.codes.iterator(); codeIter.hasNext(); ) {
			final HighlightCode code = (HighlightCode)codeIter.next();
			// A missing stored value keeps the current color; a code without one gets no entry.
			final Rgb color = Rgb.getColor( input, "color-" + code.getName(), (Rgb)colors.get( code ) );
			if( color != null ) {
				colors.put( code, color );
			}
		}
	}
}
