/*
 * Removes the bar's current query from the saved patterns in the configuration, on the primary
 * modifier key plus keypad minus. The constructor registers a listener on the bar so that each bar
 * change event re-evaluates the enabled state, and binds the action to the search field. The
 * action is enabled only when a query is entered, a configuration is set and the query is already
 * saved.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.KeyStroke;

/**
 * Action to remove the current pattern from the list of saved patterns (in the configuration).
 */
final class AddPatternAction extends Action2 {
    public AddPatternAction(@NotNull FindBar bar, SearchField host) {
        this.bar = bar;

        setName(DialogStrings.getRemovePatternLabel());
        setToolTip(DialogStrings.getRemovePatternTip());
        setKeystroke(shortcut);

        bar.addListener(new AddPatternListener(this));

        host.bind(this);

        // Sets the initial enabled state; from then on the listener registered above keeps it
        // current.
        updateEnabled();
    }

    @Override
    protected final boolean computeEnabled() {
        if (!super.computeEnabled())
            return false;

        String query = bar.getSearchText();
        FindConfiguration config = bar.getConfiguration();

        return query != null && config != null && config.getPatterns().contains(query);
    }

    @Override
    protected final void performAction() {
        FindConfiguration config = bar.getConfiguration();
        String query = bar.getSearchText();

        // Checked again because the action can be invoked directly, regardless of the enabled
        // state.
        if (config == null || query == null)
            return;

        config.removePattern(query);

        // notify the listeners about the changed configuration
        bar.scheduleRefresh();
        // Empties the field and cancels any pending delayed search, so the removed pattern is not
        // searched again.
        bar.clearSearch();
    }

    private final FindBar bar;

    private static final KeyStroke shortcut = KeyStroke.of(
        SWT.MOD1, SWT.KEYPAD_SUBTRACT
    );
}
