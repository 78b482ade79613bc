/*
 * Truncation that puts the ellipsis in the middle, keeping idx/2 characters from each end.
 */
package com.miratra.sync.gui;

import nortania.DialogStrings;

final class MiddleTruncator extends TextTruncator {
  @Override
  protected final String truncateAt(final String text, final int idx) {
    // Cuts shorter than 5 characters fall back to an end ellipsis.
    if (idx < 5) {
      return text.substring(0, idx) + DialogStrings.ellipsis;
    }
    // For example, idx 7 on abcdefghij keeps 3 characters on each side: abc, the ellipsis, then
    // hij.
    final int half = idx / 2;
    return text.substring(0, half) + DialogStrings.ellipsis + text.substring(text.length() - half);
  }
}
