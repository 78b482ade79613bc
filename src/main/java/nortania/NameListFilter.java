/*
 * Name-based ListFilter that keeps the items whose provider name is accepted by a filter built
 * from the pattern. A null pattern returns all items as a read-only view. Otherwise the NameFilter
 * comes from the matcher provider when one is given. If not, it comes from a glob or regex
 * factory, wrapped for case-insensitivity when CaseUtil requires it. The result is a new list that
 * keeps the input order.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.CaseUtil;

public final class NameListFilter implements ListFilter {
    private final NameProvider keyProvider;

    /**
     * Static factory that returns the interface type; the constructor is private.
     */
    public static ListFilter create(@NotNull NameProvider keyProvider) {
        if(keyProvider == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            return new NameListFilter(keyProvider);
        }
    }

    private NameListFilter(@NotNull NameProvider keyProvider) {
        if(keyProvider == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.keyProvider = keyProvider;
        }
    }

    @Override
    public final String getName() {
        return "Name";
    }

    @Override
    @NotNull
    public final List filter(@NotNull List items, String pattern, boolean regex, MatcherProvider matcherProvider) {
        FilterFactory filterFactory;
        if(items == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if(pattern == null) {
            // With no pattern, the result is a read-only view of the input list itself, not a
            // copy.
            List ops = Collections.unmodifiableList(items);
            if(ops == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return ops;
            }
        } else {
            // A supplied matcher provider takes precedence, and the global case setting is then
            // not applied.
            if(matcherProvider != null) {
                filterFactory = matcherProvider.getMatcher(regex);
            } else {
                boolean caseInsensitive = CaseUtil.caseInsensitive;
                // Non-regex patterns go through the composite glob factory, and regex patterns
                // through the negating wrapper around the regex factory.
                filterFactory = !regex?new CompositeFilterFactory(GlobFilterFactory.DEFAULT):new NegatingFilterFactory(RegexFilterFactory.REGEX);
                if(caseInsensitive) {
                    filterFactory = new CaseInsensitiveFilterFactory(filterFactory);
                }
            }

            NameFilter filter = filterFactory.create(pattern);
            // Sized to the input so the list never needs to grow; an empty input gives an empty
            // list.
            ArrayList result = new ArrayList(items.size());

            for(Object item : items) {
                // Only the provider's name for each item is matched, never the item itself.
                if(filter.accept(this.keyProvider.getName(item))) {
                    result.add(item);
                }
            }

            return result;
        }
    }
}
