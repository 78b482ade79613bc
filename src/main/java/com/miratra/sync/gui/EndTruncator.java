/*
 * Truncation that keeps the first idx characters and appends the ellipsis string; idx 0 leaves
 * only the ellipsis.
 */
package com.miratra.sync.gui;

import nortania.DialogStrings;

final class EndTruncator extends TextTruncator {
  @Override
  protected final String truncateAt(final String text, final int idx) {
    return text.substring(0, idx) + DialogStrings.ellipsis;
  }
}
