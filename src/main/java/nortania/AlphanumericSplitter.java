/*
 * Splits text into runs of letters and digits; any other character, such as the "+" in "ab+c",
 * becomes a token of its own.
 */
package nortania;

public final class AlphanumericSplitter extends Tokenizer {
  @Override
  protected final boolean continuesToken(char currentChar, char previousChar, boolean inToken) {
    if (!Character.isLetter(previousChar))
      if (!Character.isDigit(previousChar))
        return false;
    if ((!Character.isLetter(currentChar)) && (!Character.isDigit(currentChar)))
      return false;
    return true;
  }
}
