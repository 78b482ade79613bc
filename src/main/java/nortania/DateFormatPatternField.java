/*
 * An editable combo box for a date or a time pattern. It offers common patterns and the system's
 * short pattern, and checks every edit. A valid pattern is kept and sent as a SimpleDateFormat to
 * the listener. An invalid one clears the stored pattern and sends null, so parseValue fails until
 * the user fixes it. The updating flag stops the change notifications fired by setPattern, which
 * then validates once itself.
 */
package nortania;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.miratra.sync.gui.ControlMetrics;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

final class DateFormatPatternField extends EditableComboField {
    private final FormatChangeListener listener;
    private final boolean time;
    private boolean updating;
    private String pattern;

    public DateFormatPatternField(String label, @NotNull FormatChangeListener listener, boolean time, @NotNull Composite parent) {
        super(label, parent);
        this.listener = listener;
        this.time = time;

        // A set, so a system pattern equal to one of the fixed examples appears only once. It is
        // sorted before display.
        Set examples = new HashSet();
        if (time) {
            examples.add("HH:mm");
            examples.add("hh:mm a");
            examples.add("HH:mm:ss");
            examples.add("hh:mm:ss a");
            // Adds the locale's short time pattern, with the given fallback passed to the
            // normalizer. It is skipped when the result is null.
            String systemPattern = NumericTokenizer.normalizePattern(DateFormat.getTimeInstance(DateFormat.SHORT), "HH:mm:ss");
            if (systemPattern != null) {
                examples.add(systemPattern);
            }
        } else {
            examples.add("yyyy-MM-dd");
            examples.add("yyyy/dd/MM");
            examples.add("dd.MM.yyyy");
            examples.add("MM/dd/yyyy");
            String systemPattern = NumericTokenizer.normalizePattern(DateFormat.getDateInstance(DateFormat.SHORT), "yyyy-MM-dd");
            if (systemPattern != null) {
                examples.add(systemPattern);
            }
        }

        ControlMetrics.applyTextWidth(getMainControl());
        ArrayList sortedItems = new ArrayList(examples);
        Collections.sort(sortedItems);
        setItems(sortedItems, false);
        initialize();
    }

    @Override
    protected final void fireChanged() {
        // Set only while setPattern writes the value, so intermediate events from the combo box
        // are dropped.
        if (updating) {
            return;
        }
        validatePattern();
        super.fireChanged();
    }

    /**
     * Ignores every request to change how many items are visible.
     */
    @Override
    public final void setVisibleCount(int visibleCount) {
    }

    /**
     * Gives the last pattern that passed validation, or throws if the current text was rejected.
     */
    public final String parseValue() throws SyncException {
        if (pattern == null) {
            throw new SyncException(this, "The specified format is invalid.",
                    "Choose or customize one from the predefined values.");
        }
        return pattern;
    }

    public final void setPattern(String value) {
        updating = true;
        try {
            selectItem(value);
            setValue(value);
        } finally {
            updating = false;
        }
        validatePattern();
    }

    /**
     * Rejects letters of the other kind, a zero character, more than four repeats of a letter in a
     * row, and a letter that comes back after another letter. Quoted text is skipped. For a time
     * field, "HH:mm" passes, but "HH:mm:HH" fails because H returns, and "HHHHH" fails on its
     * fifth H. Any pattern that passes is still built with SimpleDateFormat and rejected if that
     * throws.
     */
    private void validatePattern() {
        String dateFormatString = getValueOrNull();
        if (dateFormatString != null) {
            boolean validate = true;

            // letters that belong to the other kind of pattern are rejected
            String badChars = time ? "dDFEGMSwWyzZ" : "ahHkKsmSzZ";
            String s = dateFormatString;
            Set uniqueSet = new HashSet();
            boolean q = false;
            char lastChar = 0;
            int repetition = 0;
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == 0) {
                    validate = false;
                    break;
                }
                // A quote toggles literal mode and resets the run count, so letters inside quotes,
                // as in "'at' HH", are never checked.
                if (c == '\'') {
                    lastChar = 0;
                    repetition = 0;
                    q = !q;
                    continue;
                }
                if (!q && Character.isLetter(c)) {
                    if (StringUtils.containsChar(badChars, c)) {
                        validate = false;
                        break;
                    }
                    // Repeats of the same letter extend the current run: "yyyy" counts 1 to 4, and
                    // a fifth y gives 5, which fails.
                    if (c == lastChar) {
                        repetition++;
                        if (repetition > 4) {
                            validate = false;
                            break;
                        }
                        continue;
                    }
                    lastChar = c;
                    repetition = 1;
                    // The first letter of a new run must not have been seen before; "dd.MM.dd"
                    // fails at the second d-run.
                    if (!uniqueSet.add(new Character(c))) {
                        validate = false;
                        break;
                    }
                }
            }

            if (validate) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat(dateFormatString);
                    pattern = dateFormatString;
                    listener.onFormatChanged(format);
                    return;
                } catch (IllegalArgumentException e) {
                    // Ignored
                }
            }
        }

        // Reached for null text, a failed letter check or a rejected SimpleDateFormat.
        pattern = null;
        listener.onFormatChanged(null);
    }
}
