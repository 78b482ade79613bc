/*
 * An immutable string key compared by value, so two keys with equal strings match in maps. writeTo
 * stores the string under a storage key, and read restores it, failing when nothing was stored.
 */
package nortania;

public final class SettingKey {

  public static SettingKey of(String value) {
    return new SettingKey(value);
  }

  private final String value;

  private SettingKey(String value) {
    this.value = value;
  }

  @Override
  public final String toString() {
    return value;
  }

  @Override
  public final int hashCode() {
    return value.hashCode();
  }

  @Override
  public final boolean equals(Object obj) {
    if(obj == null || obj.getClass() != getClass())
      return false;

    SettingKey id = (SettingKey) obj;
    return value.equals(id.value);
  }

  public final String getValue() {
    return value;
  }

  public final void writeTo(String key, ValueWriter storage) {
    storage.setString(key, value);
  }

  public static SettingKey read(String key, ValueReader reader) throws StorageException {
    // The null default makes an absent entry distinguishable from any stored string.
    String value = reader.getString(key, (String) null);
    // A missing stored string is reported here rather than wrapped in a key.
    if(value == null)
      throw new InvalidStorageException(key + " expected");

    return of(value);
  }
}
