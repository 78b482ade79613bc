/*
 * Saves the bar's current query into the configuration's pattern list, on the primary modifier key
 * plus keypad plus. The action is enabled only while a query is entered, a configuration is set
 * and the query is not yet saved. It re-checks this on each bar change event.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.KeyStroke;

/**
 * Action to add the current pattern to the list of saved patterns.
 */
final class RemovePatternAction extends Action2 {

    public RemovePatternAction(@NotNull FindBar bar, SearchField host) {
        this.bar = bar;

        setName(DialogStrings.getSavePatternLabel());
        setToolTip(DialogStrings.getSavePatternTip());
        setKeystroke(shortcut);

        bar.addListener(new RemovePatternListener(this));
        host.bind(this);

        updateEnabled();
    }

    @Override
    protected final boolean computeEnabled() {
        if (!super.computeEnabled())
            return false;

        String query = bar.getSearchText();
        FindConfiguration config = bar.getConfiguration();

        return query != null && config != null && !config.getPatterns().contains(query);
    }

    @Override
    protected final void performAction() {
        FindConfiguration config = bar.getConfiguration();
        String query = bar.getSearchText();

        // Checked again because the action can be invoked directly, regardless of the enabled
        // state.
        if (config == null || query == null)
            return;

        // addPattern moves an existing entry to the front and trims the list to ten; for example,
        // saving an eleventh pattern drops the oldest one.
        config.addPattern(query);

        // notify the listeners about the changed configuration
        bar.scheduleRefresh();
    }

    // Attributes -----------------------------------------------------------------

    private final FindBar bar;

    private static KeyStroke shortcut = KeyStroke.of(
        SWT.MOD1, SWT.KEYPAD_ADD
    );
}
