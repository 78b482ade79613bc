/*
 * Holds the left and right file encodings, each created on first access as the default encoding.
 * They are persisted as charset names under "leftEncoding" and "rightEncoding", and each stored
 * name is checked through Charset.forName when read.
 */
package nortania;

import java.nio.charset.Charset;

import org.jetbrains.annotations.NotNull;

public class EncodingSettings implements Persistable {
  private EncodingSpec leftEncoding;
  private EncodingSpec rightEncoding;

  public final EncodingSpec getLeftEncoding() {
    if(leftEncoding == null) {
      leftEncoding = EncodingSpec.ofDefault();
    }

    return leftEncoding;
  }

  public final void setLeftEncoding(final EncodingSpec encoding) {
    leftEncoding = encoding;
  }

  public final EncodingSpec getRightEncoding() {
    if(rightEncoding == null) {
      rightEncoding = EncodingSpec.ofDefault();
    }

    return rightEncoding;
  }

  public final void setRightEncoding(final EncodingSpec encoding) {
    rightEncoding = encoding;
  }

  // Falls back to the default encoding if the stored charset is unknown.
  private static EncodingSpec readEncoding(final ValueReader reader, final String key, final EncodingSpec defaultEncoding) throws StorageException {
    final String encoding;

    // A missing key yields the encoding currently held, which read passes in as the default.
    encoding = reader.getString(key, defaultEncoding.getEncoding());

    try {
      // forName throws for an unknown or malformed name instead of returning null, so a name such
      // as "no-such-set" falls through to EncodingSpec.ofDefault, not to the passed default.
      if(Charset.forName(encoding) != null) {
        return EncodingSpec.of(encoding);
      }
    } catch(final Exception e) {
    }

    return EncodingSpec.ofDefault();
  }

  public final void write(@NotNull final ValueWriter writer) {
    writer.setString("leftEncoding", getLeftEncoding().getEncoding());
    writer.setString("rightEncoding", getRightEncoding().getEncoding());
  }

  public final void read(@NotNull final ValueReader reader) throws StorageException {
    leftEncoding = readEncoding(reader, "leftEncoding", getLeftEncoding());
    rightEncoding = readEncoding(reader, "rightEncoding", getRightEncoding());
  }
}
