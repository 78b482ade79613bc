/*
 * Judges whether two lines are similar. Each line is trimmed and normalised, with whitespace
 * collapsed, leading and trailing space dropped and text lower-cased. It is then split with the
 * supplied tokenizer, and DiffSynchronizer runs over the two token arrays with this object as the
 * region visitor. Each visited region adds a weighted length to totalCost. isSimilar resets
 * totalCost before synchronizing and compares it with a threshold that scales with the average
 * token count. totalCost is instance state, so one checker must not run isSimilar on two threads
 * at once.
 */
package nortania;

public final class SimilarityChecker
  implements RegionVisitor, SimilarityPredicate
{
  private static final TextNormalizer NORMALIZER;
  private static final int[] THRESHOLDS;
  private final Tokenizer tokenizer;
  private long totalCost;

  public SimilarityChecker(Tokenizer aTokenizer)
  {
    if (aTokenizer == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); this.tokenizer = aTokenizer;
  }

  @Override
  public final void visit(int leftStart, int leftEnd, int rightStart, int rightEnd) {
    // Regions must have equal length on both sides.
    GuiUtils.assertTrue(leftEnd - leftStart == rightEnd - rightStart);

    int lineCount = 1 + (leftEnd - leftStart);

    long cost = this.totalCost;

    // digitCount is max(1, floor(log3 lineCount)). For 9 tokens, 9 becomes 3, then 1, then 0,
    // which gives 2 and a cost of 18; for 2 tokens the factor is 1 and the cost is 2.
    int n = lineCount;
    int w = 3;
    int digitCount = -1;
    while (n > 0) {
      n /= w;
      digitCount++;
    }
    digitCount = java.lang.Math.max(digitCount, 1);

    cost += lineCount * digitCount;
    this.totalCost = cost;
  }

  @Override
  public final boolean isSimilar(String sourceLine, String targetLine, SyncCancelable cancelable)
    throws DiffException
  {
    // A null line throws NullPointerException at trim.
    String normSource = NORMALIZER.normalize(sourceLine.trim());
    String normTarget = NORMALIZER.normalize(targetLine.trim());

    String[] sourceTokens = this.tokenizer.split(normSource).getTokens();
    String[] targetTokens = this.tokenizer.split(normTarget).getTokens();

    this.totalCost = 0L;

    StringArrayDiffInput input = new StringArrayDiffInput(sourceTokens, targetTokens, cancelable);
    DiffSynchronizer synchronizer = new DiffSynchronizer(input, this, 2147483647);
    synchronizer.synchronize();

    // tokenCount is the integer mean of the two token counts, and THRESHOLDS is indexed up to 99.
    // With 20 tokens the threshold is 20*7, so totalCost must reach 14; with 4 tokens a cost of 1
    // is enough.
    int tokenCount = (sourceTokens.length + targetTokens.length) / 2;
    boolean result = this.totalCost * 10L >= java.lang.Math.max(tokenCount, 1) * THRESHOLDS[java.lang.Math.min(tokenCount, THRESHOLDS.length - 1)];

    return result;
  }

  static
  {
    NORMALIZER = new TextNormalizer(true, true, true);
    // Factors by average token count: 1 for 0 to 4 tokens, 5 for 5 to 9, 6 for 10 to 19, 7 for 20
    // to 29 and 8 from 30 on.
    THRESHOLDS = new int[100];
    int i = 0;
    while (i < 5) {
      THRESHOLDS[i] = 1;
      i++;
    }
    while (i < 10) {
      THRESHOLDS[i] = 5;
      i++;
    }
    while (i < 20) {
      THRESHOLDS[i] = 6;
      i++;
    }
    while (i < 30) {
      THRESHOLDS[i] = 7;
      i++;
    }
    while (i < 100) {
      THRESHOLDS[i] = 8;
      i++;
    }
  }
}
