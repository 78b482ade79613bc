/*
 * Updates the regex action's check mark on each bar change event, including a configuration swap
 * through setConfiguration.
 */
package nortania;

import com.miratra.sync.gui.ChangeListener;

final class RegexToggleListener implements ChangeListener {
    RegexToggleListener(RegexToggleAction action) {
        this.action = action;
    }

    @Override
    public final void onChanged(Object newValue) {
        action.updateCheckedState();
    }

    private RegexToggleAction action;
}
