/*
 * Wraps a widget's text for mnemonic assignment. A factory method builds the widget-specific
 * subclass and parses its current text into words through MnemonicText. It returns null when no
 * word remains. The assigner reads the preset key and the words, sorts the words, and finally
 * calls assign. assign stores the key and index in the MnemonicText and writes its display string
 * back to the widget.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.MnemonicText;

abstract class MnemonicTarget {
    @NotNull
    protected abstract String getText();

    protected abstract void setText(@NotNull final String text);

    @Nullable
    public static MnemonicTarget forButton(final Button button) {
        final ButtonTarget target = new ButtonTarget(button);
        return parseIfUsable(target);
    }

    @Nullable
    public static MnemonicTarget forLabel(final Label label) {
        final LabelTarget target = new LabelTarget(label);
        return parseIfUsable(target);
    }

    @Nullable
    public static MnemonicTarget forMenuItem(final MenuItem menuItem) {
        final MenuItemTarget target = new MenuItemTarget(menuItem);
        return parseIfUsable(target);
    }

    @NotNull
    private final MnemonicText mnemonicBuilder = new MnemonicText();
    @NotNull
    private final List words = new ArrayList(3);

    protected MnemonicTarget() {
        super();
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        final Iterator wordIt = this.words.iterator();

        while (wordIt.hasNext()) {
            final MnemonicWord word = (MnemonicWord) wordIt.next();
            if (builder.length() > 0) {
                builder.append(", ");
            }

            builder.append('(');
            builder.append((Object) word);
            builder.append(')');
        }

        return builder.toString();
    }

    public final int getKey() {
        // MnemonicAssigner treats any value above zero as a key already present in the text.
        return this.mnemonicBuilder.getMnemonic();
    }

    @NotNull
    public final List getWords() {
        // Read-only view; only sort reorders the underlying list.
        return Collections.unmodifiableList(this.words);
    }

    public final void assign(final char key, final int position) {
        this.mnemonicBuilder.setMnemonic(key);
        this.mnemonicBuilder.setMnemonicIndex(position);
        this.setText(this.mnemonicBuilder.toDisplayString());
    }

    public final void sort(final Comparator comparator) {
        Collections.sort(this.words, comparator);
    }

    private boolean parseWords() {
        // Words come from the text MnemonicText returns after parsing, so offsets refer to that
        // text rather than the raw widget text.
        this.mnemonicBuilder.parseText(this.getText());
        final String text = this.mnemonicBuilder.getText();
        final StringBuilder builder = new StringBuilder(text.length());

        // Everything except ASCII letters and digits becomes a word separator.
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            final char lower;
            // Each replaced character is swapped one-for-one, so lengths and offsets are kept;
            // "Save As..." becomes "Save As   ".
            builder.append(c >= '0' && c <= '9' || (lower = Character.toLowerCase(c)) >= 'a' && lower <= 'z' ? c : ' ');
        }

        final String normalized = builder.toString();
        int start = 0;
        int end = 0;
        while (end < normalized.length()) {
            final char c = normalized.charAt(end);
            // For "Save As" this yields SAVE at 0 and AS at 5; the inner length check lets a word
            // ending at the last character be added.
            if (!(c == ' ' || c == '-' || c == '/')) {
                end++;
                if (end < normalized.length()) {
                    continue;
                }
            }

            // Runs of separators give start == end and add no word.
            if (start < end) {
                this.words.add(new MnemonicWord(normalized.substring(start, end), start));
            }

            end++;
            start = end;
        }

        this.removeNoiseWords();
        // False makes the factory return null, so a text without letters or digits never becomes a
        // target.
        return this.words.size() > 0;
    }

    /**
     * Moves words starting with a lower-case letter behind the capitalized ones, keeping order
     * within each group. It also drops a lower-case "and", so "Search and replace" gives SEARCH,
     * then REPLACE. A capitalized "And" is kept.
     */
    private void removeNoiseWords() {
        final List lowerCaseWords = new ArrayList(this.words.size());
        final Iterator wordIt = this.words.iterator();

        while (wordIt.hasNext()) {
            final MnemonicWord word;
            if (!(word = (MnemonicWord) wordIt.next()).isCapitalized()) {
                if ("AND".equals(word.getUpperText())) {
                    wordIt.remove();
                } else {
                    lowerCaseWords.add(word);
                    wordIt.remove();
                }
            }
        }

        this.words.addAll(lowerCaseWords);
    }

    @Nullable
    private static MnemonicTarget parseIfUsable(@NotNull final MnemonicTarget target) {
        return target.parseWords() ? target : null;
    }
}
