/*
 * Makes readLine loop over the underlying lines: each is trimmed first when asked, then dropped if
 * it starts with the comment prefix or, when enabled, is empty. All settings start off, and a null
 * prefix keeps comment lines. Only readLine filters; the other inherited read methods return raw
 * characters.
 */
package nortania;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Reads lines, optionally trimmed, leaving out comment lines and, if wanted, empty lines.
 */
public final class CommentSkippingReader extends BufferedReader {
  private String commentPrefix;
  private boolean trimLines;
  private boolean skipEmptyLines;

  public CommentSkippingReader(final Reader reader) {
    super(reader);
  }

  public void setCommentPrefix(final String commentPrefix) {
    this.commentPrefix = commentPrefix;
  }

  public void setTrimLines(final boolean trimLines) {
    this.trimLines = trimLines;
  }

  public void setSkipEmptyLines(final boolean skipEmptyLines) {
    this.skipEmptyLines = skipEmptyLines;
  }

  @Override
  public String readLine() throws IOException {
    String line;
    while ((line = super.readLine()) != null) {
      // Trimming first means an indented comment line, or one holding only spaces, is also caught
      // by the checks below.
      if (this.trimLines) {
        line = line.trim();
      }
      if (this.commentPrefix != null && line.startsWith(this.commentPrefix)) {
        continue;
      }
      if (this.skipEmptyLines && line.length() == 0) {
        continue;
      }
      return line;
    }
    return null;
  }
}
