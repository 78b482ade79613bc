/*
 * Compares two words by how often their upper-case text occurs across the pending targets. The
 * counts come from the map built in MnemonicAssigner.assignMnemonics.
 */
package nortania;

import java.util.Comparator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

final class UsageComparator implements Comparator {
    @NotNull
    private Map usageCounts;

    UsageComparator(final MnemonicAssigner assigner, final Map usageCounts) {
        super();
        this.usageCounts = usageCounts;
    }

    private static int getUsage(final MnemonicWord word, final Map usageCounts) {
        // Every compared word must have an entry in the map; assignMnemonics counts all words of
        // the pending targets before sorting them.
        final Counter counter = (Counter) GuiUtils.requireNotNull(usageCounts.get(word.getUpperText()));
        return counter.getCount();
    }

    @Override
    public final int compare(final Object first, final Object second) {
        final MnemonicWord firstWord = (MnemonicWord) first;
        final MnemonicWord secondWord = (MnemonicWord) second;
        return CompareUtils.compareInts(getUsage(firstWord, this.usageCounts), getUsage(secondWord, this.usageCounts));
    }
}
