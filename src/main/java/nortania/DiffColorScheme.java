package nortania;

import org.eclipse.swt.graphics.Color;

/**
 * Adds colors for changed and conflicting regions.
 */
public interface DiffColorScheme extends ColorScheme {
    Color getChangedColor();

    Color getConflictColor();

    /**
     * Releases the colors; a scheme belongs to the view that created it.
     */
    void dispose();
}
