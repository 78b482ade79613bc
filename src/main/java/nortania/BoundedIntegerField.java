package nortania;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

/**
 * A LimitedTextField with a lower and upper bounds, that can edit an
 * integer value.
 */
public final class BoundedIntegerField {
    /**
     * @param field a LimitedTextField; its text limit and width are set to fit the bounds.
     * @param min lower bound
     * @param max upper bound
     */
    public BoundedIntegerField(@NotNull LimitedTextField field, int min, int max) {
        // The field must be right-aligned and single-line, and min must not exceed max.
        GuiUtils.assertTrue(min <= max);
        GuiUtils.assertTrue((field.ensureText().getStyle() & SWT.RIGHT) != 0);
        GuiUtils.assertTrue((field.ensureText().getStyle() & SWT.SINGLE) != 0);

        this.source = field;

        this.min = min;
        this.max = max;

        this.minText = formatValue(min);
        this.maxText = formatValue(max);

        // The limit is the longer formatted bound, e.g. -5..100 gives 3 ("100" against "-5"); the
        // width adds one char.
        int textLimit = Math.max(minText.length(), maxText.length());
        field.setTextLimit(textLimit);
        field.setWidthInChars(textLimit + 1);

        field.clearDefaultEditable(false);
        // Leaving the field reformats its text, e.g. "007" becomes "7".
        field.getTextWidget().addListener(SWT.FocusOut, new CommitListener(this));
    }

    private Integer parseValue() throws SyncException {
        String text = source.getValueOrNull();
        Integer value = parseText(text);

        // Null text means no value; getValue turns this into the empty-text error.
        if (value == null)
            return null;

        try {
            int i = value.intValue();
            // Both bounds give the same message, which names the full range.
            if (i < min)
                throw new SyncException(source, DialogStrings.getValueOutOfRangeMessage(source.getLabelText(), minText, maxText));

            if (i > max)
                throw new SyncException(source, DialogStrings.getValueOutOfRangeMessage(source.getLabelText(), minText, maxText));

            return value;
        }
        catch (NumberFormatException e) {
            throw new SyncException(source, DialogStrings.getInvalidValueMessage(source.getLabelText()));
        }
    }

    private void applyValue(Integer value) {
        // A null value clears the text; the text is written only when it differs.
        String text = value != null ? formatValue(value.intValue()) : null;
        String currentText = source.ensureText().getText();

        if (!CompareUtils.nullSafeEquals(text, currentText))
            source.setValue(text);
    }

    /**
     * Returns the entered value, which must be an integer within the limits
     * given in the constructor of this class.
     *
     * @return an integer
     * @throws SyncException if the entered value is in
     * some way invalid or out of range.
     */
    public final int getValue() throws SyncException {
        Integer i = parseValue();
        if (i == null) {
            throw new SyncException(source, DialogStrings.getTextEmptyMessage(source.getLabelText()));
        }
        return i;
    }

    /**
     * Sets the given value, clamped to the range limits.
     *
     * @param value the value to set.
     */
    public final void setValue(int value) {
        // Clamps, e.g. with 1..10, 0 becomes 1 and 12 becomes 10.
        if (value < min)
            value = min;
        else if (value > max)
            value = max;

        applyValue(new Integer(value));
    }

    /**
     * Rereads the text from the source widget and writes it back formatted.
     * Parse errors are ignored and leave the text unchanged.
     */
    public final void commit() {
        String text = source.getValueOrNull();

        try {
            // Invalid text stays as typed; the range is not checked here, so out-of-range numbers
            // are reformatted as they are.
            applyValue(parseText(text));
        } catch (SyncException e) {
            // the text is left as it is
        }
    }

    /*
     * Helper methods.
     */

    private static String formatValue(int value) {
        // Pattern "0" has no grouping separators, so 12345 becomes "12345".
        return FORMAT.format(value);
    }

    /**
     * Parses the text and returns an integer, or null if the text is null.
     * 
     * @param text the string to parse.
     * @return the parsed value.
     *
     * @throws SyncException if the text cannot be parsed as an integer.
     */
    private Integer parseText (String text) throws SyncException {
        // An empty string is not null; it fails to parse and gives the invalid-value error.
        if (text == null)
            return null;

        try {
            return new Integer(Integer.parseInt(text));
        } catch (NumberFormatException e) {
            throw new SyncException(source, DialogStrings.getInvalidValueMessage(source.getLabelText()));
        }
    }

    // Attributes ----------------------------------------------------------------------

    private static final NumberFormat FORMAT = new java.text.DecimalFormat("0");

    private final int min;
    private final int max;
    private final String minText;
    private final String maxText;
    private final LimitedTextField source;
}
