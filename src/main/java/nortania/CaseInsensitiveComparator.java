/*
 * Raw Comparator over CompareUtils.compareIgnoreCase; non-String arguments fail the cast.
 */
package nortania;

import java.util.Comparator;

final class CaseInsensitiveComparator implements Comparator {
   @Override
   public final int compare(final Object o1, final Object o2) {
      return CompareUtils.compareIgnoreCase((String) o1, (String) o2);
   }
}
