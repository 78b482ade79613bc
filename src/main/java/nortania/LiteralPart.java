package nortania;

/**
 * A literal portion of a wildcard pattern.
 */
class LiteralPart extends GlobPart {

  private GlobFilter owner;

  public LiteralPart(GlobFilter owner2, String text) {
    super(text);
    this.owner = owner2;
  }

  /**
   * If the part's text occurs exactly at the cursor, we return the index
   * immediately following it, else, we return -1.
   */
  @Override
  public int matchEnd(String path, int cursor) {
    String literal = text;

    int parameter = cursor;

    String substring = path;

    // check if the literal is contained at the specified position
    return substring.startsWith(literal, parameter) ?
          parameter + literal.length() : -1;
  }

  @Override
  public String toString() {
    return text;
  }
}
