/*
 * Keeps the key's modulus and exponent in parsed form and builds a SignedPackageReader from them.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A public key that license files are checked with.
 */
public final class PublicKeyInfo {
  @NotNull private final Base62Number modulus;
  @NotNull private final Base62Number exponent;
  private final boolean requireSignature;

  public PublicKeyInfo(@NotNull final String modulus, @NotNull final String exponent, final boolean requireSignature) {
    // Both numbers are parsed once, here, so malformed text fails when the key is constructed.
    // Each reader is then built from the parsed numbers.
    this.modulus = Base62Number.parse(modulus);
    this.exponent = Base62Number.parse(exponent);
    this.requireSignature = requireSignature;
  }

  @NotNull
  public SignedPackageReader createReader() {
    return new SignedPackageReader(this.modulus, this.exponent, this.requireSignature);
  }
}
