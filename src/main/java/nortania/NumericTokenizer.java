package nortania;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Reads the digit runs of a string one after another; the first is read in the constructor.
 */
public class NumericTokenizer {
   private final String text;
   private final int length;
   private int position;

   long number;
   boolean hasNumber;

   public NumericTokenizer(final String text) {
      super();
      this.text = text;
      length = this.text.length();
      advance();
   }

   /**
    * Reads the next run of digits into <code>number</code>; <code>hasNumber</code> is false
    * if there is none left.
    */
   public final void advance() {
      number = 0;
      hasNumber = false;
      char c;
      while (position < length) {
         // Any non-digit ends a run, so "1.2.3" gives 1, 2 and 3 and the separators are skipped.
         c = text.charAt(position++);
         if (c >= '0' && c <= '9') {
            number *= 10;
            number += c - '0';
            hasNumber = true;
         } else if (hasNumber) {
            // Stops just past the first non-digit after a run; a run at the string end ends the
            // loop instead.
            return;
         }
      }
   }

   public static DateFormat createDateFormat(final String datePattern) {
      if (datePattern != null) {
         try {
            // An invalid pattern is logged and yields null, the same as a null pattern.
            return new SimpleDateFormat(datePattern);
         } catch (IllegalArgumentException e) {
            LogManager.getLogger("sm.settings.date")
                  .errorException("Invalid date-pattern '" + datePattern + "'", e);
            return null;
         }
      }
      return null;
   }

   /**
    * Normalizes the pattern of a <code>SimpleDateFormat</code>: each of the letters
    * d, M, y, H, h, K, k, m and s is written twice at its first occurrence and dropped at
    * later ones; the year is written with four letters if <code>pattern</code> contains "yyy".
    * All other characters are left untouched.
    *
    * @param format the format whose pattern is normalized
    * @param pattern the pattern checked for a long year; returned unchanged if
    *                <code>format</code> is not a <code>SimpleDateFormat</code>
    * @return the normalized date pattern
    */
   public static String normalizePattern(final DateFormat format, final String pattern) {
      if (!(format instanceof SimpleDateFormat)) {
         return pattern;
      }
      final String result = ((SimpleDateFormat) format).toPattern();
      final boolean expandYearsTo4 = pattern != null && pattern.contains("yyy");
      final String s = result;
      final StringBuilder sb = new StringBuilder(30);
      final int length = s.length();
      char c;
      for (int i = 0; i < length; i++) {
         c = s.charAt(i);
         if (StringUtils.containsChar("dMyHhKkms", c)) {
            // Only the first occurrence of each field letter is kept, e.g. "d.M.yy" becomes
            // "dd.MM.yy", or "dd.MM.yyyy" if the given pattern contains "yyy".
            if (!StringUtils.containsChar(sb, c)) {
               if (expandYearsTo4 && c == 'y') {
                  sb.append(c);
                  sb.append(c);
               }
               sb.append(c);
               sb.append(c);
            }
         } else {
            sb.append(c);
         }
      }
      return sb.toString();
   }

   public static DateFormat wrapDateFormat(final DateFormat delegate) {
      return new DelegatingDateFormat(delegate);
   }
}
