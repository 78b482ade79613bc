/*
 * Converts menu-style labels between their display form and their parts. In the display form, '&'
 * marks the mnemonic, "&&" is a literal ampersand, and a tab separates the accelerator. parseText
 * splits a display string into text, mnemonic character, mnemonic index and accelerator.
 * toDisplayString joins them again, searching for the mnemonic in the text when the stored index
 * no longer fits.
 */
package com.miratra.sync.gui;

import org.jetbrains.annotations.NotNull;

public final class MnemonicText {
  /**
   * Index -1 marks no mnemonic, so the only change is doubling each ampersand; "R&D" becomes
   * "R&&D".
   */
  public static String escapeMnemonics(final String s) {
    final StringBuilder sb = new StringBuilder();
    appendWithMnemonic(s, -1, sb);
    return sb.toString();
  }

  private String text = "";
  private String accelerator = "";
  /**
   * Zero means no mnemonic. mnemonicIndex -1 means the position is unknown and toDisplayString has
   * to search for it.
   */
  private char mnemonic;
  private int mnemonicIndex = -1;

  @NotNull
  public final String getText() {
    return text;
  }

  public final void setText(@NotNull final String text) {
    this.text = text;
  }

  public final void setAccelerator(@NotNull final String accelerator) {
    this.accelerator = accelerator;
  }

  public final char getMnemonic() {
    return mnemonic;
  }

  public final void setMnemonic(final char mnemonic) {
    this.mnemonic = mnemonic;
  }

  public final void setMnemonicIndex(final int mnemonicIndex) {
    this.mnemonicIndex = mnemonicIndex;
  }

  public final String toDisplayString() {
    // When the stored index is out of range or points at a different letter, the first
    // case-insensitive match is used instead. Example: text "Save As" with mnemonic 'a' and index
    // 0 gives "S&ave As". If no letter matches, the index stays -1 and the text is shown unmarked.
    int mnemonicIndex = mnemonic != 0 ? this.mnemonicIndex : -1;
    if (mnemonic != 0) {
      final char mnemonicUpper = Character.toUpperCase(mnemonic);
      if (mnemonicIndex < 0 || mnemonicIndex >= text.length() || mnemonicUpper != Character.toUpperCase(text.charAt(mnemonicIndex))) {
        // Find mnemonic.
        mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
          final char ch = text.charAt(i);
          final char chUpper = Character.toUpperCase(ch);
          if (chUpper == mnemonicUpper) {
            mnemonicIndex = i;
            break;
          }
        }
      }
    }

    // Generate text with display mnemonic.
    final StringBuilder sb = new StringBuilder();
    appendWithMnemonic(text, mnemonicIndex, sb);

    // Append accelerator.
    if (accelerator.length() > 0) {
      sb.append('\t');
      sb.append(accelerator);
    }

    return sb.toString();
  }

  public final void parseText(@NotNull final String displayString) {
    // Remove accelerator.
    final int acceleratorIndex = displayString.indexOf(9);
    String workingString;
    if (acceleratorIndex >= 0) {
      accelerator = displayString.substring(acceleratorIndex + 1);
      workingString = displayString.substring(0, acceleratorIndex);
    } else {
      workingString = displayString;
      accelerator = "";
    }

    // Extract mnemonic, remove ampersands.
    mnemonic = 0;
    mnemonicIndex = -1;
    final StringBuilder workingStringBuilder = new StringBuilder(workingString.length());
    boolean wasAmp = false;
    for (int i = 0; i < workingString.length(); i++) {
      final char ch = workingString.charAt(i);

      // Detect mnemonic.
      if (ch == '&') {
        // A single '&' is dropped and marks the next character. The second '&' of a pair is
        // appended as a literal and marks nothing; a trailing lone '&' is dropped.
        if (!wasAmp) {
          wasAmp = true;
          continue;
        }
      } else if (wasAmp) {
        // If several characters are marked, the last one wins. The index counts positions in the
        // stripped text, so "&a&b" gives mnemonic 'b' at index 1.
        mnemonic = ch;
        mnemonicIndex = workingStringBuilder.length();
      }

      // Add text.
      wasAmp = false;
      workingStringBuilder.append(ch);
    }

    text = workingStringBuilder.toString();
  }

  /**
   * @param s string
   * @param mnemonicIndex index, or -1 to not display mnemonics
   * @param sb builder
   */
  private static void appendWithMnemonic(final String s, final int mnemonicIndex, final StringBuilder sb) {
    // Every '&' is written twice so it shows literally, and the character at mnemonicIndex gets
    // one '&' before it.
    for (int i = 0; i < s.length(); i++) {
      final char ch = s.charAt(i);

      // Double ampersand.
      if (ch == '&') {
        sb.append('&');
      }

      // Add ampersand before mnemonic.
      if (i == mnemonicIndex) {
        sb.append('&');
      }

      // Add original character.
      sb.append(ch);
    }
  }
}
