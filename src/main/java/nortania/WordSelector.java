/*
 * Word completion for a styled text widget, bound to the key combination of PathCompleter's shared
 * key stroke. applyTo takes the word characters just before the caret as prefix. It then searches
 * backwards for other occurrences of that prefix at a word start and inserts the word characters
 * that follow one of them, leaving them selected. When the selection already holds such a
 * completion, it first finds where that completion came from and continues from there, skipping
 * continuations already passed.
 */
package nortania;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.custom.QStyledText;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;

/**
 * Completes the word in front of the caret with another word of the text that starts
 * with the same prefix. Invoking it again on the completed selection proposes the next candidate.
 */
final class WordSelector extends TextAction {

  public static void install(@NotNull final QStyledText editor) {
    final com.miratra.sync.gui.KeyStroke pathCompleter = PathCompleter.getSharedCache();
    editor.setLineAction(pathCompleter.getModifiers() | pathCompleter.getKeyCode(),
             new WordSelector());
  }

  private WordSelector() {
    // No need to create external instances.
  }

  @Override
  boolean requiresEditable() {
    return true;
  }

  @Override
  void applyTo(@NotNull final StyledText editor) {
    final Point selection = editor.getSelection();
    final int start = selection.x;
    int end = selection.y;

    // With no selection, the word characters after the caret become the part to replace.
    if (start == end) {
      end = findWordEnd(end, editor);
    }

    final String prefix = getWordPrefix(start, start, editor);
    if (prefix == null) {
      return;
    }

    // Continuations passed while locating the current completion; the next candidate must differ
    // from all of them.
    final Set seenWords = new HashSet();

    int firstFrom = 0;
    int lastFrom = start;
    if (start != end) {
      final String fullword = getWordPrefix(start, end, editor);
      if (fullword == null) {
        return;
      }

      final String suffix = fullword.substring(prefix.length());
      // Example: in "foo fob fob" with the final "b" (10 to 11) selected, the "fo" ending at 6 is
      // followed by "b", so the search goes on below 6, reaches the "fo" ending at 2 and proposes
      // "o".
      int copy = findPrecedingMatch(suffix, prefix, 0, start, editor, seenWords);
      if (copy >= 0) {
        lastFrom = copy;
        firstFrom = 0;
      }
      else {
        // Not found before the caret: look for it after the selection instead, so the next
        // candidate is sought between the selection and that match.
        copy = findPrecedingMatch(suffix, prefix, end, editor.getCharCount(), editor, seenWords);
        if (copy >= 0) {
          firstFrom = end;
          lastFrom = copy;
        }
        else {
          // Found nowhere, so start over as if nothing had been proposed.
          seenWords.clear();
        }
      }
    }

    String copy = findCandidate(prefix, firstFrom, lastFrom, editor, seenWords);
    if (copy == null) {
      // Nothing left in the first range: wrap around, either to the text after lastFrom or, when
      // the search was already past the selection, to the text before the caret with no
      // exclusions.
      if (firstFrom == 0) {
        copy = findCandidate(prefix, lastFrom, editor.getCharCount(), editor, seenWords);
      }
      else {
        copy = findCandidate(prefix, 0, start, editor, Collections.EMPTY_SET);
      }

      if (copy == null) {
        return;
      }
    }

    // The inserted continuation stays selected, which lets a repeated call recognise it.
    editor.replaceTextRange(start, end-start, copy);
    editor.setSelection(start, start + copy.length());
  }

  private int findPrecedingMatch(String word, String prefix,
                                 int lowerLimit, int start, StyledText editor,
                                 Set seenWords) {
    int index = start;
    for (;;) {
      index = findPrevious(prefix, index, editor);
      // Matches come from the caret backwards; one ending below lowerLimit ends the search.
      if (index < lowerLimit) {
        return -1;
      }

      GuiUtils.assertTrue(index >= prefix.length());

      final String word2 = getWordAt(index, editor);
      seenWords.add(word2);

      if (CompareUtils.nullSafeEquals((Object) word2, (Object) word)) {
        return index;
      }
    }
  }

  private String findCandidate(String prefix, int lowerLimit, int start, StyledText editor,
                               Set seenWords) {
    int index = start;
    for (;;) {
      index = findPrevious(prefix, index, editor);
      if (index < lowerLimit) {
        return null;
      }

      final String candidate = getWordAt(index, editor);
      // Empty continuations, where the prefix is already a whole word, are skipped along with seen
      // ones.
      if (candidate.length() > 0 && !seenWords.contains(candidate)) {
        return candidate;
      }
    }
  }

  private static String getTextRange(StyledText editor, int start, int length) {
    if (length == 0) {
      return "";
    }
    else {
      // SWT ranges use the last char in the end, rather than the one behind the end.
      final int endIndex = start + length - 1;
      return editor.getText(start, endIndex);
    }
  }

  private String getWordPrefix(int minStart, int start, StyledText editor) {
    if (start <= 0) {
      return null;
    }

    int wordStart = start;
    for (final BackwardCharReader i = new BackwardCharReader(editor, start);
         i.hasPrevious();){
      final char c = i.previous();
      if (!isWordChar(c)) {
        break;
      }
      wordStart--;
    }

    // The word has to begin before minStart, otherwise there is no prefix.
    if (wordStart >= minStart) {
      return null;
    }

    return getTextRange(editor, wordStart, start - wordStart);
  }

  private String getWordAt(int start, StyledText editor) {
    return getTextRange(editor, start, findWordEnd(start, editor) - start);
  }

  private int findWordEnd(int start, StyledText editor) {
    // Returns the offset of the first non-word character at or after start, or the text end.
    int end = start;

    for (final ForwardCharReader i = ForwardCharReader.create(editor, start);
         i.hasNext();) {
      final char c = i.next();
      if (!isWordChar(c)) {
        break;
      }

      end++;
    }

    return end;
  }

  private static boolean isWordChar(char ch) {
    // Upper-casing first lets lower-case letters share the A to Z test; digits are not word
    // characters.
    ch = Character.toUpperCase(ch);
    if (ch >= 'A' && ch <= 'Z') {
      return true;
    }
    if (ch == '_' ||
        ch == '\u00c4' || ch == '\u00d6' ||
        ch == '\u00dc' || ch == '\u00df') {
      return true;
    }
    return false;
  }

  /**
   * Returns the offset just after the nearest match of string that ends at or before start minus
   * its length, begins at a word start and starts at offset 0 or later, so the occurrence ending
   * exactly at start is skipped; -1 if none.
   */
  private int findPrevious(String string, int start, StyledText editor) {
    final int stringLength = string.length();
    GuiUtils.assertTrue(stringLength > 0);
    GuiUtils.assertTrue(start >= stringLength);

    final int lastStart = start - stringLength;
    final char lastChar = string.charAt(stringLength-1);
    final BackwardCharReader charsBackward = new BackwardCharReader(editor, lastStart);

    for (int pos2 = lastStart; pos2 >= stringLength; pos2--) {
      GuiUtils.assertTrue(charsBackward.hasPrevious());
      final char c = charsBackward.previous();
      if (c == lastChar) {
        if (isPrefixAt(string, charsBackward)) {
          return pos2;
        }

        // Backtrack one character in order to consider it for the next
        // iteration.
        charsBackward.setPosition(pos2-1);
      }
    }

    return -1;
  }

  private boolean isPrefixAt(String string, BackwardCharReader charsBackward) {
    // The loop body sees i from length minus 2 down to 0, since the caller already matched the
    // last character.
    for (int i = string.length() - 1; i-->0;) {
      GuiUtils.assertTrue(charsBackward.hasPrevious());
      if (charsBackward.previous() != string.charAt(i)) {
        return false;
      }
    }

    // We are right at the beginning OR at a non-word character.
    return !charsBackward.hasPrevious() ||
           !isWordChar(charsBackward.previous());
  }
}
