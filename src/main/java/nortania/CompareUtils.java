package nortania;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

/**
 * Null-safe comparison helpers and string orders.
 */
public final class CompareUtils {

   /**
    * Returns true when both are null or the same instance; a null first argument with a non-null
    * second is unequal, so equals is only called on a non-null receiver.
    */
   public static boolean nullSafeEquals(final Object o1, final Object o2) {
      if (o1 == o2) {
         return true;
      } else if (o1 == null) {
         return false;
      } else {
         return o1.equals(o2);
      }
   }

   /**
    * Nulls sort after all non-null values; two nulls compare equal.
    */
   public static int compareNullable(final Comparable o1, final Comparable o2) {
      if (o1 == null) {
         return o2 == null ? 0 : 1;
      } else if (o2 == null) {
         return -1;
      } else {
         return o1.compareTo(o2);
      }
   }

   /**
    * Compares by sign only, so it cannot overflow the way subtracting two ints could.
    */
   public static int compareInts(final int i1, final int i2) {
      if (i1 == i2) {
         return 0;
      } else {
         return i1 > i2 ? 1 : -1;
      }
   }

   public static int compareLongs(final long l1, final long l2) {
      if (l1 == l2) {
         return 0;
      } else {
         return l1 > l2 ? 1 : -1;
      }
   }

   /**
    * Orders by nullity alone, nulls last, matching compareNullable; two non-null values always
    * compare equal.
    */
   public static int compareNullity(final Object o1, final Object o2) {
      if (o1 == null) {
         if (o2 == null) {
            return 0;
         }
         return 1;
      } else if (o2 == null) {
         return -1;
      } else {
         // both o1 and o2 are not null.
         return 0;
      }
   }

   /**
    * Negating is fine for results from these helpers, which are only -1, 0 or 1.
    */
   public static int applyDirection(final int result, final boolean invert) {
      return invert ? -result : result;
   }

   /**
    * True sorts before false.
    */
   public static int compareBooleans(final boolean b1, final boolean b2) {
      if (b1 == b2) {
         return 0;
      }
      return b2 ? 1 : -1;
   }

   static {
      new CaseInsensitiveComparator();
   }

   public static final Comparator NATURAL_ORDER = new NaturalComparator2();

   /**
    * The matchCase flag is not read here; case always decides last, upper case first, after length
    * and leading zeroes.
    */
   private static int compareNaturalCore(@NotNull final String s1, @NotNull final String s2, final boolean matchCase) {
      final int len1 = s1.length();
      final int len2 = s2.length();
      int index1 = 0;
      int index2 = 0;
      // the first case difference of two non-digit characters that are equal when lower-cased.
      int lastCaseDiff = 0;
      // the first difference in the length of two digit runs of equal value (leading zeroes).
      int lastDigitDiff = 0;
      int result = 0;

      outer:
      while (index1 < len1 && index2 < len2) {
         final char char1 = s1.charAt(index1);
         final char char2 = s2.charAt(index2);
         final boolean isDigit1 = isDigit(char1);
         final boolean isDigit2 = isDigit(char2);

         if (isDigit1 && isDigit2) {
            // if both chars are digits, we determine which number is greater.

            // first we find the whole digit-run from string1 that starts at the current index,
            // leading zeroes are not counted
            final int startIndex1 = index1;
            int digitCount1 = 0;
            char digit1;
            // Leading zeroes are skipped in the count, so "007" and "7" both count one significant
            // digit while the index still moves past the whole run.
            while (index1 < len1 && isDigit(digit1 = s1.charAt(index1))) {
               if (digit1 != '0' || digitCount1 > 0) {
                  digitCount1++;
               }
               index1++;
            }

            // next, the digit-run from string2
            final int startIndex2 = index2;
            int digitCount2 = 0;
            char digit2;
            while (index2 < len2 && isDigit(digit2 = s2.charAt(index2))) {
               if (digit2 != '0' || digitCount2 > 0) {
                  digitCount2++;
               }
               index2++;
            }

            if (digitCount1 == digitCount2) {
               // if both digit runs have the same size we have now two numbers of the
               // same size, which can be compared with character compare
               while (digitCount1 > 0) {
                  // Both indices are at run ends, so stepping back by the shared significant digit
                  // count lines up the digits from most to least significant.
                  digit1 = s1.charAt(index1 - digitCount1);
                  digit2 = s2.charAt(index2 - digitCount1);
                  if (digit1 != digit2) {
                     result = compareInts(digit1, digit2);
                     break outer;
                  }
                  digitCount1--;
               }
               // only store the first difference in run length (leading zeroes) for later use.
               if (lastDigitDiff == 0) {
                  // Compares whole run lengths including zeroes, so "a07" and "a7" are equal in
                  // value but "a07" sorts after on a tie.
                  lastDigitDiff = compareInts(index1 - startIndex1, index2 - startIndex2);
               }
            } else {
               // otherwise the number with more significant digits "wins"
               result = compareInts(digitCount1, digitCount2);
               // More significant digits means a larger number, e.g. "a100" sorts after "a99"
               // without parsing, so long runs cannot overflow.
               break;
            }
         } else if (char1 == char2) {
            index1++;
            index2++;
         } else {
            // the raw character difference is remembered to order strings that only differ
            // in case, upper case first.
            final int charDiff = compareInts(char1, char2);
            // Differs only in case: "A" versus "a" gives caseDiff 0 and charDiff -1, so upper case
            // sorts first if nothing else decides.
            final int caseDiff = compareInts(Character.toLowerCase(char1), Character.toLowerCase(char2));
            if (caseDiff != 0) {
               // characters that also differ when lower-cased decide the result.
               result = caseDiff;
               break;
            } else {
               // we remember the first case difference of the string
               if (lastCaseDiff == 0) {
                  lastCaseDiff = charDiff;
               }
               // we move in both strings
               index1++;
               index2++;
            }
         }
      }

      // unless the result has already been determined above by "spotting the difference"
      // we must consider the remaining characters of the longer string.
      if (result == 0) {
         final int remainingChars1 = len1 - index1;
         final int remainingChars2 = len2 - index2;
         // Once a string is used up, the one with characters left sorts after, e.g. "ab" after
         // "a".
         final int moreChars = remainingChars1 - remainingChars2;

         if (moreChars != 0) {
            // if the remaining number of characters is not equal we use it for the comparison
            result = compareInts(remainingChars1, remainingChars2);
         } else {
            // otherwise both strings are consumed and we use the first case
            // difference or the first digit difference as the result.
            result = lastCaseDiff != 0 ? lastCaseDiff : lastDigitDiff;
         }
      }
      return result;
   }

   /**
    * Compares two strings in natural order: digit runs are compared by their numeric value,
    * other characters ignoring case. Case and leading zeroes only decide if nothing else does.
    */
   public static int compareNatural(@NotNull final String s1, @NotNull final String s2) {
      return compareNaturalCore(s1, s2, true);
   }

   /**
    * Compares two strings ignoring case; strings that only differ in case are ordered
    * by {@link String#compareTo(String)}.
    */
   public static int compareIgnoreCase(@NotNull final String s1, @NotNull final String s2) {
      // compareToIgnoreCase alone would report "A" and "a" equal; falling back to compareTo keeps
      // zero only for equal strings.
      int result = s1.compareToIgnoreCase(s2);
      // the following check for inequality is needed to stay consistent with equals();
      // (compareToIgnoreCase returns 'equal' if letters only differ by case.)
      return result != 0 ? result : s1.compareTo(s2);
   }

   /**
    * Compares two strings by the sequence of numbers they contain. Non-digit characters are
    * ignored and a missing number is treated like 0.
    */
   public static int compareDigitRuns(final String s1, final String s2) {
      final NumericTokenizer tokenizer1 = new NumericTokenizer(s1);
      final NumericTokenizer tokenizer2 = new NumericTokenizer(s2);
      // Runs until both have no numbers; a missing number counts as 0, so "v1" equals "v1.0".
      while (tokenizer1.hasNumber || tokenizer2.hasNumber) {
         if (!tokenizer1.hasNumber) {
            // tokenizer1 has no more number
            if (tokenizer2.number != 0) {
               return -1;
            }
         } else if (!tokenizer2.hasNumber) {
            // tokenizer2 has no more number
            if (tokenizer1.number != 0) {
               return 1;
            }
         } else {
            // Numbers with more than 18 digits overflow the long accumulator in NumericTokenizer.
            final int result = compareLongs(tokenizer1.number, tokenizer2.number);
            if (result != 0) {
               return result;
            }
         }
         tokenizer1.advance();
         tokenizer2.advance();
      }
      return 0;
   }

   private static boolean isDigit(final char c) {
      return c >= '0' && c <= '9';
   }

}
