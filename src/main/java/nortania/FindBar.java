package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.ChangeListener;
import com.miratra.sync.gui.PopupMenuHolder;

/**
 * Base class for quickfind bars that are built on a search field.
 */
public abstract class FindBar {
    protected FindBar(@NotNull SearchField queryField, MenuItemsProvider menuPopulator) {
        this.host = queryField;
        this.menuProvider = menuPopulator;

        // Typed text triggers searches through this timer, not directly.
        refreshTimer = new DelayedFindRefresh(this, 200, true);

        // we listen to the components state immediately, to trigger
        // the change via the timer indirectly.
        queryField.addChangeListener(new FindBarStateListener(this));

        // initialize commands
        this.removeAction = new RemovePatternAction(this, queryField);
        // These actions register listeners on this bar; the listener list is a field initializer,
        // so it already exists here.
        this.addAction = new AddPatternAction(this, queryField);
        this.regexAction = new RegexToggleAction(this);

        // The query field's popup menu is filled by FindBarMenuHandler.
        Shell shell = queryField.getText().getShell();
        PopupMenuHolder menu = new PopupMenuHolder(shell, new FindBarMenuHandler(this));
        queryField.setMenu(menu.getMenu());
    }

    /**
     * Performs the search defined by the currently set configuration and query.
     */
    public abstract void performSearch();

    /**
     * Checked before each delayed search; the search is skipped if this returns true.
     */
    protected abstract boolean isSearchSkipped();

    /**
     * Returns the query string that's entered in the bar currently, which may be null.
     */
    public final String getSearchText() {
        return host.getQuery();
    }

    final void setSearchText(String s) {
        host.setText(s);

        // Any timed search requested by the text change is cancelled.
        refreshTimer.cancel();
    }

    /**
     * Returns whether the query should be interpreted as a regular expression.
     *
     * @return the flag value
     */
    protected final boolean isRegexEnabled() {
        return regexAction.isRegexEnabled();
    }

    // API

    /**
     * Returns the configuration, or null if none has been set.
     */
    public final FindConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Focuses the field, clears the query and cancels the pending search, so the cleared text is
     * not searched.
     */
    public final void clearSearch() {
        host.focus();

        // null out any string we've entered
        if (host.getQuery() != null) {
            host.setText((String) null);
        }

        refreshTimer.cancel();
    }

    /**
     * Adds a listener that is informed about any changes in this quickfind object.
     */
    final void addListener(ChangeListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Notifies the listeners about the current configuration.
     */
    final void scheduleRefresh() {
        fireChanged();
    }

    /**
     * Allows this quickfind to set an enabled state on the text within
     * the query field.
     *
     * @param enabled true to set the find text enabled
     */
    public final void setEnabled(boolean enabled) {
        // Nothing happens when the state is unchanged.
        if (this.enabled == enabled)
            return;

        this.enabled = enabled;

        host.setEnabled(this.enabled);
    }

    /**
     * Sets the new configuration or null and clears the query.
     *
     * @param config the configuration, or null
     */
    public final void setConfiguration(FindConfiguration config) {
        // Listeners are told about the new configuration after the query has been cleared.
        this.configuration = config;
        host.setText((String) null);

        fireChanged();
    }

    protected final void setItems(List list) {
        this.resultList.replaceAll(list);
    }

    final void fireChanged() {
        // Each listener receives the configuration, which may be null, as the new value.
        for (Object o : listeners) {
            ChangeListener listener = (ChangeListener) o;
            listener.onChanged(configuration);
        }
    }

    /**
     * The text field, not null.
     */
    final SearchField host;

    /**
     * The optional provider of additional menu items, or null.
     */
    final MenuItemsProvider menuProvider;

    /**
     * Action to add the current pattern to the list of saved patterns (in the configuration).
     */
    final RemovePatternAction removeAction;

    /**
     * Action to remove the current pattern from the list of saved patterns (in the configuration).
     */
    final AddPatternAction addAction;

    /**
     * Action to toggle regular expression matches  on the current pattern.
     */
    final RegexToggleAction regexAction;

    /**
     * A rate-limited timer for refreshing the pattern results.
     */
    final RateLimitedTask refreshTimer;

    /**
     * Package-visible so the timer and the menu handler read it directly; may be null.
     */
    FindConfiguration configuration;

    // State ------------------------------------------------------------------------

    private final List listeners = new ArrayList();
    private final PatternList2 resultList = new PatternList2();
    private boolean enabled = true;
}
