package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Menu action to select a given search string as pattern.
 */
final class SelectPatternAction extends Action2 {
    public SelectPatternAction(@NotNull FindBar bar, String pattern) {
        this.bar = bar;
        this.pattern = pattern;
        setName(pattern);
    }

    @Override
    protected final void performAction() {
        // setSearchText cancels the pending timed search, so the chosen pattern is not searched
        // until the next edit.
        bar.setSearchText(pattern);
    }

    // Attributes ------------------------------------------------------------------

    private final FindBar bar;
    private final String pattern;
}
