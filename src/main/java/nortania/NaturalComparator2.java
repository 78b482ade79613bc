/*
 * Raw Comparator over CompareUtils.compareNatural; non-String arguments fail the cast.
 */
package nortania;

import java.util.Comparator;

final class NaturalComparator2 implements Comparator {
   @Override
   public final int compare(final Object o1, final Object o2) {
      return CompareUtils.compareNatural((String) o1, (String) o2);
   }
}
