package nortania;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The changes found by LineDiffer and the lines of both files; dispose releases the temporary
 * storage.
 */
public final class DiffResult {
  private final List chunks;
  private final FileLineSource leftLines;
  private final FileLineSource rightLines;
  private final TempFileStorage storage;

  DiffResult(@NotNull List chunks, @NotNull FileLineSource leftLines, @NotNull FileLineSource rightLines, @NotNull TempFileStorage storage) {
    this.chunks = chunks;
    this.leftLines = leftLines;
    this.rightLines = rightLines;
    this.storage = storage;
  }

  /**
   * The changed line ranges as ChangeBlocks, left as A and right as B.
   */
  @NotNull
  public final List<ChangeBlock> getChunks() {
    // The list held by this result is returned, not a copy.
    return this.chunks;
  }

  @NotNull
  public final FileLineSource getLeftLines() {
    return this.leftLines;
  }

  @NotNull
  public final FileLineSource getRightLines() {
    return this.rightLines;
  }

  /**
   * Lines and storage are released only here.
   */
  public final void dispose() throws IOException {
    try {
      this.leftLines.release();
      this.rightLines.release();
    } finally {
      // The storage is disposed even when a release throws; if the left release throws, the right
      // one is skipped.
      this.storage.dispose();
    }
  }
}
