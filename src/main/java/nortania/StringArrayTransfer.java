/*
 * Serializes a String array for SWT drag and drop as an int count followed by each string in
 * DataOutputStream's modified UTF-8, and reads it back in the same order. One shared instance is
 * registered under a single type name and id. javaToNative and nativeToJava leave the byte copying
 * to ByteArrayTransfer and only convert between the array and bytes.
 */
package nortania;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * Drag and drop transfer of a String array between the tables of this program.
 */
public final class StringArrayTransfer extends ByteArrayTransfer {
  private static final String TYPE_NAME = "nortania-string-array";
  /**
   * registerType runs once, when the class loads; getTypeNames and getTypeIds return one-element
   * arrays whose entries pair up by index.
   */
  private static final int TYPE_ID = registerType(TYPE_NAME);
  private static final StringArrayTransfer INSTANCE = new StringArrayTransfer();

  private StringArrayTransfer() {
  }

  public static StringArrayTransfer getInstance() {
    return INSTANCE;
  }

  @Override
  protected final String[] getTypeNames() {
    return new String[]{TYPE_NAME};
  }

  @Override
  protected final int[] getTypeIds() {
    return new int[]{TYPE_ID};
  }

  @Override
  protected final boolean validate(Object object) {
    return object instanceof String[];
  }

  @Override
  protected final void javaToNative(Object object, TransferData transferData) {
    // Objects that are not String arrays, and unsupported native types, are ignored, and nothing
    // is put into transferData.
    if (!validate(object) || !isSupportedType(transferData)) {
      return;
    }
    String[] strings = (String[]) object;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (DataOutputStream out = new DataOutputStream(bytes)) {
      // The count goes first so the reader can size its array; {"a", "bc"} becomes 4 + (2 + 1) +
      // (2 + 2) = 11 bytes.
      out.writeInt(strings.length);
      for (String string : strings) {
        out.writeUTF(string);
      }
    } catch (IOException e) {
      // A write failure, such as a string longer than 65535 encoded bytes, drops the transfer.
      return;
    }
    super.javaToNative(bytes.toByteArray(), transferData);
  }

  @Override
  protected final Object nativeToJava(TransferData transferData) {
    if (!isSupportedType(transferData)) {
      return null;
    }
    byte[] bytes = (byte[]) super.nativeToJava(transferData);
    if (bytes == null) {
      return null;
    }
    try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes))) {
      // Truncated or malformed bytes raise an IOException here or in readUTF, and the method then
      // returns null.
      String[] strings = new String[in.readInt()];
      for (int i = 0; i < strings.length; i++) {
        strings[i] = in.readUTF();
      }
      return strings;
    } catch (IOException e) {
      return null;
    }
  }
}
