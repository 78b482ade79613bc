/*
 * Reads the right encoding from the view's current profile on every call, so a later setProfile
 * shows through; a profile must be set.
 */
package nortania;

final class RightEncodingProvider implements EncodingSource {
  private DirectoryCompareView owner;

  RightEncodingProvider(final DirectoryCompareView view) {
    owner = view;
  }

  public final EncodingSpec getEncoding() {
    return owner.profile.getSettings().getEncodingSettings().getRightEncoding();
  }
}
