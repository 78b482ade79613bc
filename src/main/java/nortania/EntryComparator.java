package nortania;

import java.util.Comparator;

/**
 * Orders suggestions: dimmed last, then by the bracketed flag, then natural order of the value.
 */
final class EntryComparator implements Comparator {
    EntryComparator(PathCompleter completer) {
    }

    @Override
    public final int compare(Object first, Object second) {
        BracketedText left = (BracketedText) first;
        BracketedText right = (BracketedText) second;
        BracketedText current = left;
        if (left.enabled != right.enabled) {
            return -CompareUtils.compareBooleans(current.enabled, right.enabled);
        } else {
            return current.bracketed != right.bracketed ?
                    CompareUtils.compareBooleans(current.bracketed, right.bracketed)
                    : CompareUtils.compareNatural(current.value, right.value);
        }
    }
}
