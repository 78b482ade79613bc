/*
 * Pairs a region of rendered text with the string that textAt returns when a point falls inside
 * it.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Rectangle;
import org.jetbrains.annotations.NotNull;

final class TextHit {
    final Rectangle bounds;
    final String text;

    TextHit(@NotNull Rectangle bounds, @NotNull String text) {
        this.bounds = bounds;
        this.text = text;
    }
}
