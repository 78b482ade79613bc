package nortania;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

/**
 * The lines of a file, read on demand. A line ends after LF, CR LF or a lone CR; its bytes keep the
 * line ending. The start offsets of the first lines are kept in memory, those of the others in a
 * temporary file.
 */
public final class FileLineSource {
  /**
   * At least this many bytes around a line are read at once, capped at the end of the file.
   */
  private static final int WINDOW_SIZE = 65536;
  private static final int SPILL_BLOCK = 8192;
  private final RandomAccessFile file;
  private byte[] window = new byte[0];
  private long windowStart;
  private int windowLength;
  private long[] offsets;
  private int offsetCount;
  private DataOutputStream spillOutput;
  private RandomAccessFile spill;
  private final long[] spillBlock = new long[SPILL_BLOCK];
  /**
   * -1 means that no spilled block has been loaded yet, since real block starts are 0 or more.
   */
  private int spillBlockStart = -1;
  /**
   * Holds one hash per line and doubles when full.
   */
  private int[] hashes = new int[1024];
  private int lineCount;
  private TextNormalizer options;

  public FileLineSource(@NotNull RandomAccessFile file) {
    if (file == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.file = file;
  }

  /**
   * Reads the whole file once, recording where each line starts and the hash of its comparison
   * key.
   */
  final void index(@NotNull TextNormalizer options, int linesInMemory, @NotNull TempFileStorage storage) throws IOException {
    this.options = options;
    // At least one slot, so offset 0 is always in memory.
    this.offsets = new long[Math.max(1, linesInMemory)];
    this.offsetCount = 0;
    this.lineCount = 0;
    byte[] buffer = new byte[65536];
    ByteArrayOutputStream line = new ByteArrayOutputStream();
    long position = 0;
    // A CR's line is ended only when the next byte is seen. The flag outlives the buffer, so a CR
    // LF split across two reads stays one ending.
    boolean afterCr = false;
    this.file.seek(0);
    try {
      // Offset i + 1 is the end of line i, so there is always one more offset than there are
      // lines. Example: "a\r\nb" gives offsets 0, 3, 4 and 2 lines.
      addOffset(0, storage);
      int count;
      while ((count = this.file.read(buffer)) > 0) {
        for (int i = 0; i < count; i++) {
          byte b = buffer[i];
          // A CR not followed by LF ends its line by itself.
          if (afterCr) {
            afterCr = false;
            if (b != '\n') {
              // position is still the index of b, which is the byte just after the CR.
              endLine(line, position, storage);
            }
          }
          line.write(b);
          position++;
          if (b == '\n') {
            endLine(line, position, storage);
          } else if (b == '\r') {
            afterCr = true;
          }
        }
      }
      // A last line without an ending still counts. An empty file has 0 lines.
      if (line.size() > 0) {
        endLine(line, position, storage);
      }
    } finally {
      if (this.spillOutput != null) {
        // Closing flushes the buffered spill offsets, so getOffset can read them. The read handle
        // stays open until release.
        this.spillOutput.close();
        this.spillOutput = null;
      }
    }
  }

  public final int size() {
    return this.lineCount;
  }

  /**
   * Reads through a window of the file around the line, since the differ reads neighbouring lines
   * in runs, forwards and backwards.
   */
  @NotNull
  public final Line getLine(int index) throws IOException {
    long start = getOffset(index);
    int length = (int) (getOffset(index + 1) - start);
    if (start < this.windowStart || start + length > this.windowStart + this.windowLength) {
      long fileLength = this.file.length();
      // The window starts half a window before the line, so runs going backwards are served too.
      // Example: a line at 100000 gives windowStart 67232.
      this.windowStart = Math.max(0, start - WINDOW_SIZE / 2);
      this.windowLength = (int) Math.min(Math.max(WINDOW_SIZE, start + length - this.windowStart), fileLength - this.windowStart);
      // The buffer only grows.
      if (this.window.length < this.windowLength) {
        this.window = new byte[this.windowLength];
      }
      this.file.seek(this.windowStart);
      this.file.readFully(this.window, 0, this.windowLength);
    }
    byte[] bytes = new byte[length];
    System.arraycopy(this.window, (int) (start - this.windowStart), bytes, 0, length);
    return new Line(bytes);
  }

  final int getHash(int index) {
    return this.hashes[index];
  }

  /**
   * The line as it is compared: its bytes as ISO-8859-1 text, normalized by the options.
   */
  @NotNull
  final String getKey(int index) throws IOException {
    return toKey(getLine(index).getBytes());
  }

  final void release() throws IOException {
    if (this.spill != null) {
      this.spill.close();
      this.spill = null;
    }
  }

  private String toKey(byte[] bytes) {
    return this.options.normalize(new String(bytes, StandardCharsets.ISO_8859_1));
  }

  private void endLine(ByteArrayOutputStream line, long end, TempFileStorage storage) throws IOException {
    if (this.lineCount == this.hashes.length) {
      int[] grown = new int[this.hashes.length * 2];
      System.arraycopy(this.hashes, 0, grown, 0, this.lineCount);
      this.hashes = grown;
    }
    // The hash of the normalized key, equal to getKey(index).hashCode().
    this.hashes[this.lineCount++] = toKey(line.toByteArray()).hashCode();
    line.reset();
    addOffset(end, storage);
  }

  private void addOffset(long offset, TempFileStorage storage) throws IOException {
    // The first offsets.length offsets stay in memory. Later ones are appended to the spill file
    // in order.
    if (this.offsetCount < this.offsets.length) {
      this.offsets[this.offsetCount++] = offset;
      return;
    }
    if (this.spillOutput == null) {
      File spillFile = storage.createFile();
      this.spillOutput = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(spillFile)));
      // A read handle is opened on the same file that is being written.
      this.spill = new RandomAccessFile(spillFile, "r");
    }
    this.spillOutput.writeLong(offset);
    this.offsetCount++;
  }

  private long getOffset(int index) throws IOException {
    if (index < this.offsets.length) {
      return this.offsets[index];
    }
    // The spilled offsets are read a block at a time.
    int spillIndex = index - this.offsets.length;
    // Example: spillIndex 10000 gives blockStart 8192 and entry 1808 of the block.
    int blockStart = spillIndex - spillIndex % SPILL_BLOCK;
    if (blockStart != this.spillBlockStart) {
      // The last block may be partial.
      int count = Math.min(SPILL_BLOCK, this.offsetCount - this.offsets.length - blockStart);
      byte[] bytes = new byte[count * 8];
      // 8 bytes per offset. DataOutputStream writes big-endian, which matches ByteBuffer's default
      // order.
      this.spill.seek((long) blockStart * 8L);
      this.spill.readFully(bytes);
      ByteBuffer.wrap(bytes).asLongBuffer().get(this.spillBlock, 0, count);
      this.spillBlockStart = blockStart;
    }
    return this.spillBlock[spillIndex - blockStart];
  }
}
