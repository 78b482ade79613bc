/*
 * Builds an options panel with one checkbox and moves the focus setting between it and
 * TextActionSettings. createControl must run first because the other instance methods use the
 * checkbox it creates. applyFocusMode loads the stored mode into the checkbox, saveFocusMode
 * writes the checkbox back, and bindOptions applies mnemonic layout. connectAll is a separate
 * static helper that links a group of editors through ScrollSyncListener.
 */
package nortania;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.ClientAreaWrapper;

public class FocusOptions {
    /**
     * Null until createControl runs.
     */
    private CheckBoxEditor focusCheckbox;

    public FocusOptions() {
    }

    public final void applyFocusMode(final TextActionSettings prefs) {
        final FocusMode mode = prefs.getFocusMode();

        // FOCUS_CHANGED_EDITOR cannot be shown by a single checkbox, so only the two representable
        // modes are accepted.
        GuiUtils.assertTrue(
            mode == FocusMode.NONE ||
            mode == FocusMode.FOCUS_NEXT_CHANGE);

        this.focusCheckbox.setChecked(mode == FocusMode.FOCUS_NEXT_CHANGE);
    }

    public final void saveFocusMode(final TextActionSettings prefs) {
        prefs.setFocusNextChangeAfterTaking(this.focusCheckbox.isChecked());
    }

    public final Control createControl(final Composite parent) {
        final Composite mainPanel = ClientAreaWrapper.wrap(parent);
        this.focusCheckbox = new CheckBoxEditor("Focus next change after accepting change (Take Left/Take Right)", mainPanel);

        {
            final GridBuilder builder = GridBuilder.forComposite(mainPanel);
            builder.addGrowColumn();

            builder.addRow();
            builder.place(this.focusCheckbox.getMainControl(), 0, 0);
        }

        return mainPanel;
    }

    public final void bindOptions(final MnemonicAssigner currents) {
        this.focusCheckbox.applyLayout(currents);
    }

    // Links each editor with all the other editors.
    public static void connectAll(@NotNull final TreeModel... editors) {
        for (final TreeModel editor : editors) {
            // Each editor gets a fresh copy of the list. Removing itself then leaves the other
            // editors: for A, B and C, A is linked to [B, C].
            final ArrayList others = new ArrayList(Arrays.asList(editors));
            others.remove(editor);

            new ScrollSyncListener(editor, others);
        }
    }
}
