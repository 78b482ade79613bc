/*
 * StreamSource wrapper that counts the bytes read from the stream it opens, so a caller can learn
 * a file's length after consuming it, as FileComparer does while hashing.
 */
package nortania;

import java.io.InputStream;
import org.jetbrains.annotations.NotNull;

final class LengthTrackingSource implements StreamSource {
   private final StreamSource source;
   private CountingInputStream countingStream;

   LengthTrackingSource(@NotNull StreamSource source) {
      if (source == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         this.source = source;
      }
   }

   @Override
   @NotNull
   public final InputStream open() {
      InputStream stream = this.source.open();
      // Each open replaces the counter, so getLength reflects only the most recent stream.
      this.countingStream = new CountingInputStream(stream);
      CountingInputStream counting = this.countingStream;
      if (counting == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return counting;
      }
   }

   @Override
   public final String toString() {
      return this.source.toString();
   }

   /**
    * -1 means open was never called; otherwise it is the count of bytes read so far, not
    * necessarily the whole file.
    */
   public final long getLength() {
      if (this.countingStream != null) {
         return this.countingStream.getCount();
      } else {
         return -1L;
      }
   }
}
