/*
 * Checkable action that flips whether the bar's query is treated as a regular expression. The flag
 * is stored in the bar's configuration when one is set, and in a local field otherwise. Toggling,
 * reading and the check mark all use the same source. Each bar change event updates the check
 * mark.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Action to toggle regular expression matches.
 */
final class RegexToggleAction extends Action2 {

    public RegexToggleAction(@NotNull FindBar bar) {
        this.bar = bar;

        setName("Regular Expressions");
        setToolTip("Interpret the search pattern as regular expression.");
        setSelectable(true);

        bar.addListener(new RegexToggleListener(this));
        updateCheckedState();
    }

    @Override
    protected final void performAction() {
        FindConfiguration config = bar.getConfiguration();

        // The new value is derived from the configuration's stored flag; for example, a stored
        // false becomes true and is then kept in both places.
        regexEnabled = config != null ? !config.isRegexEnabled() : !regexEnabled;

        if (config != null)
            config.setRegexEnabled(regexEnabled);

        // Notifies the bar's listeners, which updates the check mark, then runs the search at once
        // in the new mode.
        bar.scheduleRefresh();
        bar.performSearch();
    }

    public final boolean isRegexEnabled() {
        FindConfiguration config = bar.getConfiguration();

        return config != null ? config.isRegexEnabled() : regexEnabled;
    }

    final void updateCheckedState() {
        // the regex state is tracked in the stored config.
        FindConfiguration config = bar.getConfiguration();

        setSelected(config != null ? config.isRegexEnabled() : regexEnabled);
    }

    // Attributes ------------------------------------------------------------------

    private final FindBar bar;

    // used when no configuration has been set
    private boolean regexEnabled;
}
