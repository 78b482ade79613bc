/*
 * A line source backed by four parallel arrays. The left line count and text come from starts and
 * names, and the right count and text come from ends and titles. computeDiff builds the token diff
 * sequence from all four arrays.
 */
package nortania;

final class RangeTable implements LineSource2 {
   private final int[] starts;
   private final int[] ends;
   private final String[] names;
   private final String[] titles;

   public RangeTable(int[] starts, int[] ends, String[] names, String[] titles) {
      // The arrays are kept as passed, so later changes by the caller show through.
      this.starts = starts;
      this.ends = ends;
      this.names = names;
      this.titles = titles;
   }

   @Override
   public final DigestAlgorithm computeDiff(SyncCancelable cancelable) {
      if (cancelable == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         // One sequence serves as both arguments of the DigestAlgorithm, and cancelable is passed
         // on to its creation.
         TokenDiffSequence sequence = TokenDiffSequence.create(this.starts, this.ends, this.names, this.titles, cancelable);
         return new DigestAlgorithm(sequence, sequence);
      }
   }

   @Override
   public final int getLeftLength() {
      return this.starts.length;
   }

   @Override
   public final int getRightLength() {
      return this.ends.length;
   }

   @Override
   public final String getLeftLine(int i) {
      String name = this.names[i];
      if (name == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return name;
      }
   }

   @Override
   public final String getRightLine(int i) {
      String title = this.titles[i];
      if (title == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return title;
      }
   }
}
