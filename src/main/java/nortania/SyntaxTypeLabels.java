/*
 * Supplies fixed English display texts for the syntax settings: one label per highlight code, plus
 * the title, help and hint shown for file patterns. The label map is built once in the static
 * block and wrapped unmodifiable, so it cannot change after class loading. getLabel rejects a null
 * code with IllegalArgumentException and throws IllegalStateException for any code the map does
 * not list.
 */
package nortania;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class SyntaxTypeLabels {
	private static final Map labels;
	static {
		final Map temp = new HashMap();
		temp.put( HighlightCode.ANNOTATION, "Annotation" );
		temp.put( HighlightCode.ATTRIB_NAME, "Attribute Name" );
		temp.put( HighlightCode.ATTRIB_VALUE, "Attribute Value" );
		temp.put( HighlightCode.COMMENT, "Comment" );
		temp.put( HighlightCode.DECLARATION, "Declaration" );
		temp.put( HighlightCode.KEYWORD, "Keyword" );
		temp.put( HighlightCode.LITERAL, "Literal" );
		temp.put( HighlightCode.NO_CODE, "No code" );
		temp.put( HighlightCode.PLAIN_TEXT, "Plain Text" );
		temp.put( HighlightCode.PUNCTUATION, "Punctuation" );
		temp.put( HighlightCode.SOURCE, "Source" );
		temp.put( HighlightCode.STRING, "String" );
		temp.put( HighlightCode.TAG, "Tag" );
		temp.put( HighlightCode.TYPE, "Type" );
		labels = Collections.unmodifiableMap( temp );
	}

	public static String getLabel( HighlightCode code ) {
		if( code == null )
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		// Only the fourteen codes put in the static block resolve, so a new HighlightCode needs an
		// entry there before it can be shown.
		final String returnedLabel = (String)SyntaxTypeLabels.labels.get( code );
		if( returnedLabel == null )
			throw new IllegalStateException( "@NotNull method must not return null" );
		return returnedLabel;
	}

	public static String getSyntaxTitle() {
		return "Syntax";
	}

	public static String getFilePatternTitle() {
		return "File Pattern";
	}

	public static String getFilePatternHelp() {
		return "File patterns are used to determine file language, which is used for syntax coloring.";
	}

	public static String getFilePatternSyntaxHint() {
		return "Valid wildcards are ?\u00a0(one arbitrary character) and *\u00a0(any number of arbitrary characters). Separate multiple patterns by comma. Example:\u00a0*.txt,\u00a0*.html";
	}
}
