package nortania;

import java.util.Date;

/**
 * Version and build values of the running product.
 */
public interface BuildInfo2 {
  String getDisplayedVersion();

  String getReleaseId();

  Date getBuildDate();

  /**
   * Returns an Integer, not an int, so callers must allow for null.
   */
  Integer getBuildNumber();

  String getRevision();

  String getMajorVersion();

  Date getReleaseDate();
}
