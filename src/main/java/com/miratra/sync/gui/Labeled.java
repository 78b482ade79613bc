/*
 * Exposes a text label and a shared comparator that sorts items by it.
 */
package com.miratra.sync.gui;

import java.util.Comparator;

public interface Labeled {
    Comparator label_COMPARATOR = new LabelComparator();

    String getLabel();
}
