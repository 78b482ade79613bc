/*
 * Holds one release's name, date, page URL, summary and download path. Every getter except getUrl
 * throws IllegalStateException when its field is null; getUrl may return null.
 */
package nortania;

import java.net.URL;
import java.util.Date;

final class ReleaseDetails {
   private final String name;
   private final Date date;
   private final URL url;
   private final String summary;
   private final String downloadPath;

   /**
    * No argument is checked here, so a null is only detected when its getter is called.
    */
   public ReleaseDetails(String name, Date date, URL url, String summary, String downloadPath) {
      this.name = name;
      this.date = date;
      this.url = url;
      this.summary = summary;
      this.downloadPath = downloadPath;
   }

   public final String getName() {
      String value = this.name;
      if (value == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return value;
      }
   }

   /**
    * Returns the stored Date object itself, so changes a caller makes to it are seen by every
    * later caller.
    */
   public final Date getDate() {
      Date value = this.date;
      if (value == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return value;
      }
   }

   public final URL getUrl() {
      return this.url;
   }

   public final String getSummary() {
      String value = this.summary;
      if (value == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return value;
      }
   }

   public final String getDownloadPath() {
      String value = this.downloadPath;
      if (value == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return value;
      }
   }
}
