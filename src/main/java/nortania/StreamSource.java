package nortania;

import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/**
 * A source for data that can be available as an input stream (e.g. a file,
 * a SCM revision, ...).
 */
public interface StreamSource {

  /**
   * Returns a human-readable representation of the source to use in short
   * title bars.
   *
   * @return a human-readable representation of the source.
   */
  @Override
  @NotNull
  String toString();

  /**
   * Opens a stream for reading from this source. The returned stream is
   * guaranteed to be usable (e.g. it won't be <tt>null</tt>) and must be read
   * fully by the caller. This method never returns <tt>null</tt>.
   *
   * @return a stream on the source, <strong>never</strong> <tt>null</tt>.
   */
  @NotNull
  InputStream open();
}
