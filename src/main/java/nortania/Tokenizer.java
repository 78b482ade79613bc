/*
 * Splits a string into tokens, and subclasses decide through continuesToken whether each character
 * extends the current token. split scans twice: first with null arrays to count the tokens, then
 * again to fill arrays of that size. continuesToken must therefore give the same answers for the
 * same input on both passes.
 */
package nortania;

public abstract class Tokenizer {

  public TokenizedText split(String text)
  {
    if (text == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); int tokenCount = scan(text, null, null);

    String[] tokens = new String[tokenCount];
    int[] offsets = new int[tokenCount];

    scan(text, tokens, offsets);

    return new TokenizedText(tokens, offsets); }

  /**
   * Package-private, so subclasses can only be declared in this package.
   */
  Tokenizer() {
  }

  protected abstract boolean continuesToken(char currentChar, char previousChar, boolean inToken);

  private int scan(String text, String[] tokens, int[] offsets)
  {
    int tokenIndex = 0;
    int tokenStart = 0;
    boolean inToken = false;

    // Starting at 1 means character 0 always opens the first token, and previousChar is always a
    // real character.
    for (int i = 1; i < text.length(); i++) {
      char previousChar = i > 0 ? text.charAt(i - 1) : 0;

      // inToken is the previous call's result, and false before the first call.
      inToken = continuesToken(text.charAt(i), previousChar, inToken);
      if (!inToken)
      {
        tokenIndex = addToken(text, tokenStart, i, tokenIndex, tokens, offsets);
        tokenStart = i;
      }
    }
    // Adds the final token; empty text yields zero tokens because empty ranges are skipped.
    tokenIndex = addToken(text, tokenStart, text.length(), tokenIndex, tokens, offsets);
    return tokenIndex;
  }

  private static int addToken(String text, int start, int end, int index, String[] tokens, int[] offsets)
  {
    // Empty ranges add nothing and leave the index unchanged.
    if (end - start <= 0) return index;

    if (tokens != null) {
      tokens[index] = text.substring(start, end);
    }
    if (offsets != null) {
      offsets[index] = start;
    }
    index++;

    return index;
  }
}
