/*
 * A closed set of three stretch options held as singleton constants with a private constructor, so
 * they can be compared by identity. toString gives the readable label, which LayoutGroup2.toString
 * prints.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class StretchMode {
    public static final StretchMode NO_STRETCH = new StretchMode("No stretch");
    public static final StretchMode STRETCH_IF_REQUIRED = new StretchMode("Stretch if required");
    public static final StretchMode STRETCH_ON_RESIZE = new StretchMode("Stretch on resize");
    @NotNull
    private final String label;

    private StretchMode(final String label) {
        super();
        this.label = label;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
