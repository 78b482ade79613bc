package nortania;

/**
 * What the synchronization does with one file: copy it to the left, copy it to the right, or
 * nothing, because both sides changed.
 */
public enum SyncAction {
  TO_LEFT("<-"),
  TO_RIGHT("->"),
  /**
   * CONFLICT copies nothing. Its symbol is the word shown in the Action column.
   */
  CONFLICT("conflict");

  private final String symbol;

  SyncAction(String symbol) {
    this.symbol = symbol;
  }

  public final String getSymbol() {
    return symbol;
  }
}
