/*
 * Continues a token only while both characters pass isSpace or are digits. Outside a token it also
 * requires that the previous character passes isSpace, so a previous digit starts a new token.
 */
package nortania;

public final class DigitAwareSplitter extends AbstractSplitter {
  public DigitAwareSplitter(String name) {
    super(name);
  }

  @Override
  protected final boolean continuesToken(char currentChar, char previousChar, boolean inToken) {
    if ((isSpace(currentChar)) || (Character.isDigit(currentChar))) {
      if ((isSpace(previousChar)) || (Character.isDigit(previousChar)))
      {
        if (!inToken)
          if (!isSpace(previousChar))
            return false;
        return true;
      }return false;
    }

    return false;
  }
}
