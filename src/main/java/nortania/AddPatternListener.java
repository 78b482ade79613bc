package nortania;

import com.miratra.sync.gui.ChangeListener;

final class AddPatternListener implements ChangeListener {
    AddPatternListener(AddPatternAction addPatternAction) {
        action = addPatternAction;
    }

    /**
     * Called on every bar change; newValue is ignored.
     */
    @Override
    public final void onChanged(Object newValue) {
        // update the toplevel enabled check of the action
        action.updateEnabled();
    }

    private AddPatternAction action;
}
