package nortania;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * The signed Key=Value entries of a package, with the signature that verified them.
 */
public final class SignatureSet {
  /**
   * Keeps entries in the order they were put. A repeated key keeps the last value.
   */
  private final Map<String, String> values = new LinkedHashMap<String, String>();
  private Base62Number primary;
  private Base62Number secondary;

  public void put(final String key, final String value) {
    this.values.put(key, value);
  }

  @Nullable
  public String get(final String key) {
    return this.values.get(key);
  }

  /**
   * The verified signature: the legacy one (primary) or the trailing block one (secondary).
   */
  @Nullable
  public Base62Number getSignature() {
    // The primary signature wins when both are set.
    return this.primary != null ? this.primary : this.secondary;
  }

  public void setPrimary(final Base62Number primary) {
    this.primary = primary;
  }

  public void setSecondary(final Base62Number secondary) {
    this.secondary = secondary;
  }
}
