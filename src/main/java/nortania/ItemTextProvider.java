/*
 * Supplies the table's text matching: a case-insensitive wrapper around the default glob filter
 * factory, applied to text taken from the controller's name provider, so the filter matches on
 * each item's name.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class ItemTextProvider extends DefaultMatcher {
    private TreeTableController controller;

    ItemTextProvider(final TreeTableController controller, final boolean b) {
        super(false);
        this.controller = controller;
    }

    @Override
    protected final FilterFactory getMatcher() {
        FilterFactory matcher;
        if (null == null) {
            matcher = CaseInsensitiveFilterFactory.caseInsensitive(true, (FilterFactory)GlobFilterFactory.DEFAULT);
            if (matcher != null) {
                return matcher;
            }
        }
        else {
            matcher = ((MatcherProvider)null).getMatcher();
            if (matcher != null) {
                return matcher;
            }
        }
        throw new IllegalStateException("@NotNull method must not return null");
    }

    @Override
    protected final String extractText(@NotNull final Object o) {
        // Changing the controller's nameProvider changes what text every row is matched against.
        return this.controller.nameProvider.getName(o);
    }
}
