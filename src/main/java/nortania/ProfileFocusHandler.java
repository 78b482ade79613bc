/*
 * Handles selection changes and focus gain on the profile table: in profile mode it calls the
 * dialog's trySync; otherwise it first switches the radio buttons to profile mode.
 */
package nortania;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

final class ProfileFocusHandler extends FocusAdapter implements ChangeNotifier2 {
    private DirectoryComparePage owner;

    ProfileFocusHandler(DirectoryComparePage owner) {
        this.owner = owner;
    }

    @Override
    public final void onChange() {
        this.updateFocus();
    }

    public final void focusGained(FocusEvent event) {
        this.updateFocus();
    }

    private void updateFocus() {
        if (this.owner.profilePanel.isSelected()) {
            this.owner.trySync();
        } else {
            this.owner.profilePanel.selectButton();
        }

    }
}
