/*
 * Holds the application's version and build metadata in one shared instance that is created
 * eagerly. The constructor parses a fixed release date and reads the build number, build date and
 * display version from the "/nortania/build" resource through AppFiles. The getters return these
 * fields or fixed strings. The release id and the update channel are both built from
 * getMajorVersion.
 */
package nortania;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class BuildInfo implements BuildInfo2
{
   /**
    * Created during class initialization, so any exception thrown by the constructor makes loading
    * the class itself fail.
    */
   private static final BuildInfo instance = new BuildInfo();
   private final Date releaseDate;
   private final Integer buildNumber;
   private final Date buildDate;
   private final Date expiryDate;
   private final String version;

   public static BuildInfo getInstance() {
      return BuildInfo.instance;
   }

   private BuildInfo() {
      try {
         this.releaseDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2013-4-19");
      }
      catch(ParseException e) {
         throw new WrappedRuntimeException(e);
      }
      final BuildInfo3 info = AppFiles.loadBuildInfo("/nortania/build");
      this.buildNumber = info.getBuildNumber();
      this.buildDate = info.getBuildDate();
      final String displayVersion = info.getDisplayVersion();
      // A display version of "0" becomes "3.3.x"; any other value, such as "3.3.2", is kept as it
      // is.
      this.version = (!displayVersion.equals("0") ? displayVersion : "3.3.x");
      this.expiryDate = null;
   }

   @Override
   public final String getDisplayedVersion() {
      final String property;
      // Reads the "displayedVersion" system property, passing the loaded version as the fallback
      // argument; a null result throws IllegalStateException instead of being returned.
      if ((property = SystemProperties.getProperty("displayedVersion", this.version)) == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      }
      return property;
   }

   @Override
   public final String getReleaseId() {
      final StringBuilder sb = new StringBuilder("miratra.nortania.");
      final StringBuilder sb2 = new StringBuilder("release-");
      final String result;
      // For example, a major version of 3.3 yields "miratra.nortania.release-3.3".
      if ((result = sb.append(sb2.append(this.getMajorVersion()).toString()).toString()) == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      }
      return result;
   }

   @Override
   public final Date getBuildDate() {
      return this.buildDate;
   }

   @Override
   public final Integer getBuildNumber() {
      return this.buildNumber;
   }

   @Override
   public final String getRevision() {
      return "";
   }

   @Override
   public final String getMajorVersion() {
      return "3.3";
   }

   /**
    * The channel whose latest build the update check offers: the builds of this major version.
    */
   public final String getUpdateChannel() {
      return this.getMajorVersion();
   }

   public final boolean isSnapshot() {
      return false;
   }

   @Override
   public final Date getReleaseDate() {
      final Date releaseDate;
      if ((releaseDate = this.releaseDate) == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      }
      return releaseDate;
   }

   public final Date getExpiryDate() {
      return this.expiryDate;
   }

   /**
    * expiryDate is final and set to null in the constructor, so this returns false for every
    * instance.
    */
   public final boolean isExpired() {
      if (this.expiryDate == null) {
         return false;
      }
      final Date now;
      return (now = new Date()).after(this.expiryDate);
   }

   public static String getVersion() {
      return "3.3";
   }

   public final String getFullVersion() {
      // Joins version and build number with a dash: "3.3.x" and 123 give "3.3.x-123"; a null build
      // number prints as "null".
      return this.version + '-' + this.buildNumber;
   }
}
