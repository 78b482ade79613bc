/*
 * StreamSource whose streams are wrapped in a LimitedInputStream bounded by
 * FileComparer.maximumFileSize, 1000000 by default.
 */
package nortania;

import java.io.InputStream;

final class SizeLimitedSource implements StreamSource {
   private StreamSource source;

   @Override
   public final InputStream open() {
      InputStream stream = this.source.open();
      return new LimitedInputStream(stream, FileComparer.maximumFileSize);
   }
}
