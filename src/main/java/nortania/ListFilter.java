/*
 * Named filter that narrows a file list by a pattern, optionally as a regex, with an optional
 * matcher provider.
 */
package nortania;

import java.util.List;

public interface ListFilter {
  String getName();

  List filter(List files, String pattern, boolean regex, MatcherProvider matcherProvider);
}
