/*
 * Contract for evaluating an object against two item lists, producing a FilterResult.
 */
package nortania;

import java.util.List;

public interface ComparisonFactory {
  FilterResult evaluate(Object object, List items, List otherItems);
}
