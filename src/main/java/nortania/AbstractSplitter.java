package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A tokenizer for program text: words are made of letters and the given extra word characters.
 */
public abstract class AbstractSplitter extends Tokenizer {
  private final String wordCharacters;

  protected AbstractSplitter(@NotNull String wordCharacters) {
    if (wordCharacters == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.wordCharacters = wordCharacters;
  }

  /**
   * True for a character that belongs to a word: a letter or one of the extra word characters.
   */
  protected final boolean isSpace(char ch) {
    // Digits are not letters, so with wordCharacters "_" the text "a_1" counts 'a' and '_' but not
    // '1'.
    return Character.isLetter(ch) || this.wordCharacters.indexOf(ch) >= 0;
  }
}
