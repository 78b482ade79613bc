/*
 * On every change to the watched editor, enables or disables the PairPanel's left and right fields
 * together, using the flag from PairPanel.access$400.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class ToggleListener implements EditorListener {
    private PairPanel owner;

    ToggleListener(PairPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(final @NotNull EditorBase field) {
        final boolean flag = PairPanel.access$400(owner);
        owner.leftField.setEnabled(flag);
        owner.rightField.setEnabled(flag);
    }
}
