/*
 * Supplies its subclasses with a case-insensitive wrapper around GlobFilterFactory.DEFAULT for
 * compiling search patterns. Extracting the text to match is still left to subclasses.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public abstract class DefaultMatcher
extends PatternMatcher {

    protected DefaultMatcher(boolean multiElements) {
        super(multiElements);
    }

    @NotNull
    @Override
    protected FilterFactory getMatcher() {
        FilterFactory templateFactory = GlobFilterFactory.DEFAULT;
        FilterFactory result = CaseInsensitiveFilterFactory.caseInsensitive(true, templateFactory);
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }
}
