/*
 * Default set filter that returns the new set unchanged and ignores the collection argument.
 */
package nortania;

import java.util.Collection;
import java.util.Set;

public class DefaultSetFilter {
  public Set filterSet(Collection parenthesis, Set newSet) {
    return newSet;
  }
}
