/*
 * Reads the left encoding from the view's current profile on every call, so a later setProfile
 * shows through; a profile must be set.
 */
package nortania;

final class LeftEncodingProvider implements EncodingSource {
  private DirectoryCompareView owner;

  LeftEncodingProvider(final DirectoryCompareView view) {
    owner = view;
  }

  public final EncodingSpec getEncoding() {
    return owner.profile.getSettings().getEncodingSettings().getLeftEncoding();
  }
}
