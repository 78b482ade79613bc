/*
 * Chooses keyboard mnemonics for buttons, labels and menu items so that no two targets of one
 * assigner share a key. Each added widget becomes a MnemonicTarget. A target whose text already
 * holds a mnemonic only reserves that key; the others wait in a pending list. finish runs the
 * assignment, except on macOS, in four steps: the EXIT rule, uncontested first letters, a
 * letter-by-letter scan, and finally each child assigner with the parent's keys copied in. An
 * immediate assigner runs finish after every add, and only a non-child assigner may call finish.
 */
package nortania;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MnemonicAssigner {
    @NotNull
    public static MnemonicAssigner create() {
        // A deferred assigner collects widgets and assigns nothing until finish is called.
        return new MnemonicAssigner(false, false);
    }

    @NotNull
    public static MnemonicAssigner createImmediate() {
        // Runs finish after every add, so each widget's key is chosen without knowing the widgets
        // added later.
        return new MnemonicAssigner(true, false);
    }

    /**
     * Targets still waiting for a key; assign and assignNextCandidate remove a target once it has
     * one.
     */
    @NotNull
    private final List targets = new ArrayList();
    /**
     * Keys already taken, whether preset in a widget's text or assigned here; every step checks
     * this set before assigning.
     */
    @NotNull
    private final Set usedKeys = new HashSet();
    /**
     * Children run after this assigner and receive a copy of its used keys. They avoid the
     * parent's keys but not each other's, because a child's keys never flow back to the parent.
     */
    private final List children = new ArrayList(2);
    private final boolean isChild;
    private final boolean immediate;

    private MnemonicAssigner(final boolean immediate, final boolean isChild) {
        super();
        this.immediate = immediate;
        this.isChild = isChild;
    }

    @NotNull
    public final Button addButton(@NotNull final Button button) {
        if (button == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Returns the same button, so the call can wrap the button's creation.
            this.addTarget(MnemonicTarget.forButton(button));
            return button;
        }
    }

    public final void addLabel(@NotNull final Label label) {
        if (label == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.addTarget(MnemonicTarget.forLabel(label));
        }
    }

    public final void addMenuItem(@NotNull final MenuItem menuItem) {
        if (menuItem == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.addTarget(MnemonicTarget.forMenuItem(menuItem));
        }
    }

    @NotNull
    public final MnemonicAssigner createChild() {
        // The assertion requires a deferred parent. Child keys are assigned from the parent's
        // assignMnemonics, never from the child's own finish.
        GuiUtils.assertTrue(!this.immediate);
        final MnemonicAssigner child = new MnemonicAssigner(false, true);
        this.children.add(child);
        return child;
    }

    public final void finish() {
        if (this.isChild) {
            // A child's keys are assigned only from its parent's assignMnemonics, after the parent
            // has chosen its own.
            throw new WrappedRuntimeException("will be invoked by the parent");
        } else if (Platform.isMacOs()) {
            // On macOS no keys are assigned and widget texts stay unchanged.
            return;
        } else {
            this.assignMnemonics();
        }
    }

    private void addTarget(@Nullable final MnemonicTarget target) {
        // The factory methods return null when a text has no usable word, so such widgets are
        // skipped without error.
        if (target == null) {
            return;
        } else {
            final int key;
            // A target whose text already carries a mnemonic (key > 0) is never queued; its key is
            // only reserved so others avoid it.
            if ((key = target.getKey()) > 0) {
                this.usedKeys.add(new Character((char) key));
            } else {
                this.targets.add(target);
            }

            if (this.immediate) {
                this.finish();
            }
        }
    }

    private void assignMnemonics() {
        // First pass counts each upper-case word across all pending targets; for pending "Save"
        // and "Save As", SAVE counts 2 and AS counts 1.
        final Map usageCounts = StrategyHashMap.newEqualityMap();
        for (final Iterator targetIt = this.targets.iterator(); targetIt.hasNext();) {
            final MnemonicTarget target = (MnemonicTarget) targetIt.next();
            final Iterator wordIt = target.getWords().iterator();

            while (wordIt.hasNext()) {
                final String text = ((MnemonicWord) wordIt.next()).getUpperText();
                final Counter counter;
                if ((counter = (Counter) usageCounts.get(text)) != null) {
                    counter.increment();
                    continue;
                }
                usageCounts.put(text, new Counter(1));
            }
        }

        // Each target's words are sorted by these counts before the next steps. The first-letter
        // step therefore uses the word ranked first, not necessarily the first word of the label.
        // Collections.sort is stable, so words with equal counts keep their order, capitalized
        // words before lower-case ones.
        final UsageComparator comparator = new UsageComparator(this, usageCounts);
        final Iterator sortIt = this.targets.iterator();

        while (sortIt.hasNext()) {
            ((MnemonicTarget) sortIt.next()).sort(comparator);
        }

        // Iterates over a copy because assign removes the target from this.targets.
        final Iterator exitIt = (new ArrayList(this.targets)).iterator();

        while (exitIt.hasNext()) {
            final MnemonicTarget target = (MnemonicTarget) exitIt.next();
            final List words;
            // Only a single-word label whose word is EXIT qualifies; for "Exit" this puts X at
            // index 1, unless X is already used.
            if ((words = target.getWords()).size() == 1) {
                final String text = ((MnemonicWord) words.get(0)).getUpperText();
                final char key = 'X';
                final String exitText = "EXIT";
                final int index;
                // The index is computed inside the assertion and is 1 for X in EXIT; it is passed
                // as an index into the text, not added to the word's position.
                GuiUtils.assertTrue((index = exitText.indexOf(key)) >= 0);
                if (text.equals(exitText) && !this.usedKeys.contains(Character.valueOf(key))) {
                    this.assign(key, index, target);
                }
            }
        }

        // Uncontested first letters are handed out before the letter scan, so a label keeps its
        // initial when no other pending label competes for it.
        this.assignUniqueFirstLetters();

        // Passes repeat until one assigns nothing; targets still pending after that get no
        // mnemonic.
        while (this.assignNextCandidate()) {
            ;
        }

        for (final Iterator childIt = this.children.iterator(); childIt.hasNext();) {
            final MnemonicAssigner child = (MnemonicAssigner) childIt.next();
            // Children get the parent's keys only after the parent is done, so the parent's
            // widgets win every conflict.
            child.usedKeys.addAll(this.usedKeys);
            child.assignMnemonics();
        }

    }

    /**
     * Gives a target its first word's first letter when no other pending target starts with that
     * letter. Letters already in use are skipped.
     */
    private void assignUniqueFirstLetters() {
        // Groups each pending target under the first letter of its top-ranked word; a letter with
        // a single target is uncontested.
        final Multimap targetsByFirstLetter = new Multimap();
        final Iterator targetIt = this.targets.iterator();

        while (targetIt.hasNext()) {
            final MnemonicTarget target = (MnemonicTarget) targetIt.next();
            final List words;
            final String text;
            // Targets with no words, or an empty first word, are left for the letter scan.
            if (!(words = target.getWords()).isEmpty() && (text = ((MnemonicWord) words.get(0)).getUpperText()).length() != 0) {
                targetsByFirstLetter.put(Character.valueOf(text.charAt(0)), target);
            }
        }

        final Iterator letterIt = targetsByFirstLetter.keySet().iterator();

        while (letterIt.hasNext()) {
            final Character letter = (Character) letterIt.next();
            final Set letterTargets;
            // For pending "Open" and "Options", O has two targets and neither gets it here; a lone
            // "Save" gets S if S is free.
            if (!this.usedKeys.contains(letter) && (letterTargets = targetsByFirstLetter.getValues(letter)).size() == 1) {
                final MnemonicTarget target = (MnemonicTarget) letterTargets.iterator().next();
                final MnemonicWord word = (MnemonicWord) target.getWords().get(0);
                final String text;
                GuiUtils.assertTrue((text = word.getUpperText()).length() > 0);
                GuiUtils.assertTrue(text.charAt(0) == letter.charValue());
                // The word's offset in the text is the index, so a word starting at offset 5 puts
                // the key at index 5.
                this.assign(letter.charValue(), word.getPosition(), target);
            }
        }
    }

    /**
     * Sets the key on the widget, reserves it, and drops the target from the pending list. Callers
     * must not be iterating this.targets directly, because the removal would break that iteration.
     */
    private void assign(final char key, final int position, final MnemonicTarget target) {
        target.assign(key, position);
        this.usedKeys.add(Character.valueOf(key));
        this.targets.remove(target);
    }

    /**
     * Returns true if any target received a key in this pass. For words SAVE and AS with S and A
     * taken, index 0 tries S and A, index 1 tries A and S, and index 2 assigns V from SAVE.
     */
    private boolean assignNextCandidate() {
        boolean assigned = false;
        final Iterator targetIt = this.targets.iterator();

        while (targetIt.hasNext()) {
            final MnemonicTarget target = (MnemonicTarget) targetIt.next();
            final Set usedKeys = this.usedKeys;
            // Works on a copy because words that run out of characters are removed during the
            // scan.
            final List words = new ArrayList(target.getWords());
            int index = 0;
            Character key;

            // Tries the characters at the same position of all words before moving to the next position.
            nextIndex:
            while (true) {
                if (words.size() <= 0) {
                    key = null;
                    break;
                }

                final Iterator wordIt = words.iterator();
                while (true) {
                    if (wordIt.hasNext()) {
                        final MnemonicWord word = (MnemonicWord) wordIt.next();
                        final String text = word.getUpperText();
                        // A word shorter than the current index is dropped, so the scan ends once
                        // every word is exhausted and key is left null.
                        if (index >= text.length()) {
                            wordIt.remove();
                            continue;
                        }

                        final char c = text.charAt(index);
                        // Only digits, A to Z and Ä, Ö, Ü can become keys; any other character is
                        // skipped.
                        if (c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c == '\u00c4' || c == '\u00d6' || c == '\u00dc') {
                            final Character candidate = new Character(c);
                            if (!usedKeys.contains(candidate)) {
                                // The index into the text is the word's offset plus the scan
                                // index, for example 0 + 2 for V in SAVE.
                                target.assign(c, word.getPosition() + index);
                                key = candidate;
                                break;
                            }
                            continue;
                        }
                    }

                    ++index;
                    continue nextIndex;
                }
                break;
            }

            if (key != null) {
                this.usedKeys.add(key);
                // Removal goes through the iterator, which is why this loop does not call assign.
                targetIt.remove();
                assigned = true;
            }
        }

        return assigned;
    }
}
