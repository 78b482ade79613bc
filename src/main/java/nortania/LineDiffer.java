package nortania;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Line diff of two files of any size: only line offsets and hashes are held, the lines themselves
 * are read from the files when hashes match.
 */
public final class LineDiffer {
  /**
   * Compares lines exactly, line endings included.
   */
  public static final TextNormalizer DEFAULT_OPTIONS = new TextNormalizer(false, false, false);

  private LineDiffer() {
  }

  /**
   * Diffs the lines of left (A) against right (B). The exact search gives up after
   * max(256, lineCount ^ heuristicExponent) steps and splits where it got furthest.
   */
  @NotNull
  public static DiffResult diff(@NotNull FileLineSource left, @NotNull FileLineSource right, @NotNull TextNormalizer options, int linesInMemory, double heuristicExponent, @NotNull TempFileStorage storage, @Nullable SyncCancelable cancelable) throws IOException, DiffException {
    // On success the returned DiffResult takes over both sources and the storage. On any failure
    // they are released and disposed here.
    boolean done = false;
    try {
      left.index(options, linesInMemory, storage);
      right.index(options, linesInMemory, storage);
      LineSequence sequence = new LineSequence(left, right, cancelable);
      // For example, 1000 + 1000 lines with exponent 0.5 give pow(2000, 0.5) = 44, so the floor of
      // 256 applies. With exponent 1.0 the budget is 2000. A huge power clamps to
      // Integer.MAX_VALUE in the cast.
      int maxBudget = Math.max(256, (int) Math.pow((double) (left.size() + right.size()), heuristicExponent));
      List changes = new TextDiffer(sequence, new IdentityLabelProvider(sequence), maxBudget).diff();
      // A read failure seen during comparisons is thrown only now, after the diff has run with
      // those lines counted as different.
      if (sequence.failure != null) {
        throw sequence.failure;
      }
      List chunks = new ArrayList(changes.size());
      for (ChangeRange change : (List<ChangeRange>) changes) {
        chunks.add(new ChangeBlock(change.getStartA(), change.getEndA(), change.getStartB(), change.getEndB(), false));
      }
      done = true;
      return new DiffResult(chunks, left, right, storage);
    } finally {
      if (!done) {
        left.release();
        right.release();
        storage.dispose();
      }
    }
  }

  /**
   * Two lines are equal when their hashes and then their comparison keys are. A read failure
   * makes the lines count as different and is thrown once the diff is done.
   */
  private static final class LineSequence implements DiffSequence {
    private final FileLineSource left;
    private final FileLineSource right;
    private final SyncCancelable cancelable;
    IOException failure;

    LineSequence(FileLineSource left, FileLineSource right, SyncCancelable cancelable) {
      this.left = left;
      this.right = right;
      this.cancelable = cancelable;
    }

    @Override
    public int getLengthA() {
      return this.left.size();
    }

    @Override
    public int getLengthB() {
      return this.right.size();
    }

    @Override
    public boolean elementsEqual(int indexA, int indexB) throws DiffException {
      if (this.cancelable != null) {
        // Checked on every comparison, so cancellation also stops long searches.
        this.cancelable.checkCancelled();
      }
      // Different hashes settle it without reading either file.
      if (this.left.getHash(indexA) != this.right.getHash(indexB)) {
        return false;
      }
      try {
        return this.left.getKey(indexA).equals(this.right.getKey(indexB));
      } catch (IOException e) {
        // Only the latest failure is kept, and comparisons go on.
        this.failure = e;
        return false;
      }
    }
  }
}
