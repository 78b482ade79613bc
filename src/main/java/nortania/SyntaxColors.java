/*
 * create builds and fills the color map at once. reset frees every color and rebuilds the map from
 * the current settings, so color changes reach this object only through it. getColor rejects null
 * codes and codes that have no color.
 */
package nortania;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Holds one SWT Color per highlight code, built from the settings; call dispose to release them.
 */
public final class SyntaxColors {
	public static SyntaxColors create( SyntaxSettings syntaxSettings, Display display ) {
		return new SyntaxColors( syntaxSettings, display );
	}

	private final Map colors = new HashMap();
	private final SyntaxSettings settings;
	private final Display display;

	private SyntaxColors( SyntaxSettings syntaxSettings, Display display ) {
		settings = syntaxSettings;
		this.display = display;
		populate();
	}

	public final Color getColor( HighlightCode code ) {
		if( code == null )
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		// After dispose and before reset the map is empty, so any lookup throws
		// IllegalStateException.
		final Color returnedColor = (Color)colors.get( code );
		if( returnedColor == null )
			throw new IllegalStateException( "@NotNull method must not return null" );
		return returnedColor;
	}

	public final void dispose() {
		Iterator colorIter;
		// The work happens in the update clause, which disposes each color as the iterator passes
		// it.
		for( colorIter = colors.values().iterator(); colorIter.hasNext(); ( (org.eclipse.swt.graphics.Color)colorIter.next() ).dispose() ) {
			;
		}
		colors.clear();
	}

	public final void reset() {
		dispose();
		populate();
	}

	private void populate() {
		HighlightCode ident = null;
        // The put sits in the update clause and runs after each next, so every code in
        // HighlightCode.codes gets a color; codes the settings lack come out black through
        // SyntaxSettings.getColor.
        for ( Iterator codeIter = HighlightCode.codes.iterator(); codeIter.hasNext(); colors.put( ident, settings.getColor( ident ).toSwtColor( display ) ) ) {
            ident = (HighlightCode)codeIter.next();
        }
	}
}
