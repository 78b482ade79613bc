package nortania;

/**
 * Holds the tokens from Tokenizer.split together with their start offsets in the scanned text,
 * index for index. Both arrays are returned as stored, without copying.
 */
public final class TokenizedText {
  private final String[] tokens;
  private final int[] offsets;

  public TokenizedText(String[] tokens2, int[] offsets2) {
    this.tokens = tokens2;
    this.offsets = offsets2;
  }

  public final String[] getTokens() {
    return this.tokens;
  }

  public final int[] getOffsets() {
    return this.offsets;
  }
}
