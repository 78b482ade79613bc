/*
 * Decides token continuation from isSpace, digit and lower-case tests on the current and previous
 * characters. A character can continue a token only when both it and its predecessor pass isSpace
 * or are digits, and the case of the character and inToken then settle the result.
 */
package nortania;

public final class CamelCaseSplitter extends AbstractSplitter {
  public CamelCaseSplitter(String name) {
    super(name);
  }

  private boolean isBoundaryChar(char ch) {
    return (isSpace(ch)) && (!Character.isLowerCase(ch));
  }

  @Override
  protected final boolean continuesToken(char currentChar, char previousChar, boolean inToken) {
    if ((isSpace(currentChar)) || (Character.isDigit(currentChar))) {
      if ((isSpace(previousChar)) || (Character.isDigit(previousChar)))
      {
        if (Character.isLowerCase(currentChar)) {
          if ((inToken) || (isSpace(previousChar)))
            return true;
          return false;
        }if (!inToken) {
          return isBoundaryChar(previousChar);
        }
        if (isBoundaryChar(previousChar)) {
          return true;
        }if (!Character.isDigit(previousChar)) {
          return false;
        }
        return true;
      }return false;
    }

    return false;
  }
}
