package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * The raw bytes of one line of a file, line ending included.
 */
public final class Line {
  private final byte[] bytes;

  Line(@NotNull byte[] bytes) {
    // The array is not copied, and getBytes hands out the same array.
    this.bytes = bytes;
  }

  @NotNull
  public final byte[] getBytes() {
    return this.bytes;
  }
}
