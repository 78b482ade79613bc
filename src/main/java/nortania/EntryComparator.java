/*
 * Comparator for BracketedText suggestions that PathCompleter uses to sort its results.
 */
package nortania;

import java.util.Comparator;

/**
 * Orders suggestions: dimmed last, then directories first, then natural order of the value.
 */
final class EntryComparator implements Comparator {
    EntryComparator(PathCompleter completer) {
    }

    @Override
    public final int compare(Object first, Object second) {
        BracketedText left = (BracketedText) first;
        BracketedText right = (BracketedText) second;
        // The dimmed flag decides first and the directory flag second. Only entries equal on both
        // flags fall back to a natural comparison of their values.
        if (left.dimmed != right.dimmed) {
            return -CompareUtils.compareBooleans(left.dimmed, right.dimmed);
        } else {
            return left.directory != right.directory ?
                    CompareUtils.compareBooleans(left.directory, right.directory)
                    : CompareUtils.compareNatural(left.value, right.value);
        }
    }
}
