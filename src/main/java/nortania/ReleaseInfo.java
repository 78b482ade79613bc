/*
 * Immutable release record whose constructor rejects a null name, date, summary or download path;
 * only the URL may be null.
 */
package nortania;

import java.net.URL;
import java.util.Date;

final class ReleaseInfo {
   private final String name;
   private final URL url;
   private final String summary;
   private final String downloadPath;

   /**
    * Each check throws IllegalArgumentException naming the argument's position, so the first null
    * argument in order decides the message.
    */
   public ReleaseInfo(String name, Date date, URL url, String summary, String downloadPath) {
      if (name == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (date == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else if (summary == null) {
         throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
      } else if (downloadPath == null) {
         throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
      } else {
         this.name = name;
         this.url = url;
         this.summary = summary;
         this.downloadPath = downloadPath;
      }
   }

   public final String getName() {
      return this.name;
   }

   /**
    * Only nullable field; the other getters never return null because the constructor checks their
    * values.
    */
   public final URL getUrl() {
      return this.url;
   }

   public final String getSummary() {
      return this.summary;
   }

   public final String getDownloadPath() {
      return this.downloadPath;
   }
}
