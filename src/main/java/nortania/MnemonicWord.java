/*
 * Stores one word of a widget's text in upper case, with its offset in that text and whether it
 * began with a capital, an umlaut or a digit. MnemonicTarget uses that flag to move lower-case
 * words last.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class MnemonicWord {
    @NotNull
    private final String upperText;
    private final int position;
    private final boolean capitalized;

    public MnemonicWord(final String text, final int position) {
        super();
        // Empty words and negative offsets are rejected through GuiUtils.assertTrue.
        GuiUtils.assertTrue(text.length() > 0);
        GuiUtils.assertTrue(position >= 0);
        final char first = text.charAt(0);
        boolean capitalized = false;

        if (first >= 'A' && first <= 'Z' || (first == '\u00c4' || first == '\u00d6' || first == '\u00dc')) {
            capitalized = true;
        } else if (first >= '0' && first <= '9') {
            capitalized = true;
        }

        this.capitalized = capitalized;
        // toUpperCase without arguments uses the default locale; counting, comparing and key
        // lookup all use this upper-case form.
        this.upperText = text.toUpperCase();
        this.position = position;
    }

    @Override
    public final String toString() {
        return '"' + this.upperText + '"' + ", " + this.position;
    }

    @NotNull
    public final String getUpperText() {
        return this.upperText;
    }

    public final int getPosition() {
        return this.position;
    }

    public final boolean isCapitalized() {
        return this.capitalized;
    }
}
