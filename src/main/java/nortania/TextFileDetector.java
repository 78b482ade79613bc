/*
 * Guesses whether a stream is binary by reading characters from its start: a line that is too
 * long, or an early control character, marks it binary. isBinary opens a reader from a
 * ReaderFactory2, runs isPlainText and closes the reader. When the check itself threw, a close
 * failure is kept as a suppressed exception.
 */
package nortania;

import java.io.IOException;
import java.io.Reader;
import org.jetbrains.annotations.NotNull;

public final class TextFileDetector {
   /**
    * Read from compare.text.maxLineLength with bounds 100 and 50000, default 10000, and shared by
    * all instances.
    */
   private static int maxLineLength;
   private final int sampleSize;
   /**
    * Default 9, so characters 0 to 8 count as control characters.
    */
   private final int controlCharLimit;

   public TextFileDetector(int sampleSize) {
      this(sampleSize, 9);
   }

   private TextFileDetector(int sampleSize, int controlCharLimit) {
      this.sampleSize = sampleSize;
      this.controlCharLimit = controlCharLimit;
   }

   public final boolean isPlainText(@NotNull Reader reader) throws IOException {
      if (reader == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         int lineLength = 0;
         int ch = reader.read();

         for(int position = 0; ch >= 0; ++position) {
            // Only LF and CR reset the counter; with the default limit, a run of 10000 characters
            // without them returns false at the 10000th.
            if (ch != 10 && ch != 13) {
               ++lineLength;
               if (lineLength >= maxLineLength) {
                  return false;
               }
            } else {
               lineLength = 0;
            }

            // Scanning stops at position 524289, so larger text files are judged only by their
            // start.
            if (position > 524288) {
               break;
            }

            // The control-character test applies only to positions 0 through sampleSize.
            if (position <= this.sampleSize && ch < this.controlCharLimit) {
               return false;
            }

            ch = reader.read();
         }

         return true;
      }
   }

   public final boolean isBinary(@NotNull ReaderFactory2 readerFactory, StreamSource source) throws IOException {
      if (readerFactory == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (source == null) {
         return false;
      } else {
         Reader reader = readerFactory.openReader(source);
         Throwable primary = null;
         boolean binary;
         try {
            binary = !this.isPlainText(reader);
         } catch (Throwable e) {
            primary = e;
            throw e;
         } finally {
            if (reader != null) {
               if (primary != null) {
                  try {
                     reader.close();
                  } catch (Throwable closeError) {
                     primary.addSuppressed(closeError);
                  }
               } else {
                  reader.close();
               }
            }

         }

         return binary;
      }
   }

   static {
      maxLineLength = SystemProperties.getInt("compare.text.maxLineLength", 100, 50000, 10000);
   }
}
