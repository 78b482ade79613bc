package nortania;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NotNull;

/**
 * A factory for filters which allows both positive and negative filter
 * definitions. This class uses the following requirements for filter
 * definitions:<br/>
 * <ol>
 *   <li>A negative definition is indicated by an <b>!</b> character</li>
 *   <li>Multiple definitions are separated by comma.</li>
 *   <li>While negative definitions do not have an influence on the order
 *       of filters, the order of positive definitions determines the order
 *       of filters in the output.</li>
 * </ol>
 */
public final class CompositeFilterFactory extends DelegatingFilterFactory {

  /**
   * Creates a <tt>CompositeFilterFactory</tt> using the given filter factory.
   *
   * @param filterFactory the filter factory to use.
   */
  public CompositeFilterFactory(@NotNull FilterFactory filterFactory) {
    super(filterFactory);
  }


  @Override
  @NotNull
  public final NameFilter create(@NotNull String definition) {
    List includes = new ArrayList();
    List excludes = new ArrayList();

    StringTokenizer tokens = new StringTokenizer(definition, ",");
    while (tokens.hasMoreTokens()) {
      String nextToken = tokens.nextToken();
      // Only leading spaces are trimmed, so trailing spaces reach the delegate, which may treat
      // them as significant.
      String pattern = StringUtils.trimChars(nextToken, " ", "");

      List list = includes;
      // "!x" goes to the exclude list; the remaining "x" is still passed to the delegate.
      if (pattern.startsWith("!")) {
        pattern = pattern.substring(1);
        list = excludes;
      }

      // Empty tokens, and a bare "!", are skipped. StringTokenizer already drops empty fields such
      // as those in "a,,b".
      if (pattern.length() > 0) {
        list.add(super.create(pattern));
      }
    }

    return new CompositeFilter(includes, excludes);
  }
}
