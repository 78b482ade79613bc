/*
 * Re-evaluates the save action's enabled state on each bar change event, such as a typed query or
 * a new configuration, so that it follows the current query.
 */
package nortania;

import com.miratra.sync.gui.ChangeListener;

final class RemovePatternListener implements ChangeListener {
    RemovePatternListener(RemovePatternAction removePatternAction) {
        action = removePatternAction;
    }

    @Override
    public final void onChanged(Object newValue) {
        // update the toplevel enabled check of the action
        action.updateEnabled();
    }

    private RemovePatternAction action;
}
