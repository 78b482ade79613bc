/*
 * Orders Labeled items by String.compareTo on their labels. Null items sort before all others and
 * two nulls are equal; non-Labeled arguments fail the cast.
 */
package com.miratra.sync.gui;

import java.util.Comparator;

public final class LabelComparator implements Comparator {
    @Override
    public final int compare(final Object aObj, final Object bObj) {
        final Labeled a = (Labeled) aObj;
        final Labeled b = (Labeled) bObj;
        if (a == null && b == null) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }

        return a.getLabel().compareTo(b.getLabel());
    }
}
