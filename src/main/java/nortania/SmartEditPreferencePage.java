/*
 * Builds a preference panel of six checkboxes, one per smart-edit flag of TextActionSettings, and
 * copies values between them and the settings. createControl must run first: it creates the
 * CheckBoxEditor fields that bindPreferences, loadSettings and saveSettings use, so calling those
 * earlier fails on null fields. loadSettings and saveSettings pair each checkbox with one setting,
 * so they read and write the same six flags.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.ClientAreaWrapper;

/**
 * Edits the smart-edit flags of the text editors, one checkbox each.
 */
public final class SmartEditPreferencePage {
    /**
     * Each field is created in createControl and paired with one TextActionSettings flag by load
     * and save.
     */
    private CheckBoxEditor smartHomeCheckbox;
    private CheckBoxEditor indentCheckbox;
    private CheckBoxEditor smartNavigationCheckbox;
    private CheckBoxEditor blockModeCheckbox;
    private CheckBoxEditor extendedCheckbox;
    private CheckBoxEditor virtualSpaceCheckbox;

    public SmartEditPreferencePage() {
    }

    public final Control createControl(@NotNull final Composite parent) {
        final Composite mainPanel = ClientAreaWrapper.wrap(parent);
        this.smartHomeCheckbox = new CheckBoxEditor("Home moves to the first non-blank character", mainPanel);
        this.indentCheckbox = new CheckBoxEditor("Keep the indentation of the current line when pressing Enter", mainPanel);
        this.smartNavigationCheckbox = new CheckBoxEditor("Take the indentation from the nearest non-empty line above", mainPanel);
        this.blockModeCheckbox = new CheckBoxEditor("Replace the blanks around the caret when pressing Enter", mainPanel);
        this.extendedCheckbox = new CheckBoxEditor("Arrow keys stop at the start and end of a line", mainPanel);
        this.virtualSpaceCheckbox = new CheckBoxEditor("Home and End move to the start and end of the line", mainPanel);

        // The grid has one column that takes the spare width, so each checkbox gets a row of its
        // own.
        final GridBuilder builder = GridBuilder.forComposite(mainPanel);
        builder.addGrowColumn();
        final CheckBoxEditor[] checkboxes = {this.smartHomeCheckbox, this.indentCheckbox, this.smartNavigationCheckbox,
            this.blockModeCheckbox, this.extendedCheckbox, this.virtualSpaceCheckbox};
        // A small gap row goes before every checkbox except the first, so the six checkboxes get
        // five gaps.
        for (int i = 0; i < checkboxes.length; i++) {
            if (i > 0) {
                builder.addSmallGapRow();
            }
            builder.place(checkboxes[i].getMainControl(), builder.addRow(), 0);
        }
        return mainPanel;
    }

    /**
     * Each checkbox applies its layout through the shared MnemonicAssigner; the order of the calls
     * follows the order of the fields.
     */
    public final void bindPreferences(@NotNull final MnemonicAssigner assigner) {
        this.smartHomeCheckbox.applyLayout(assigner);
        this.indentCheckbox.applyLayout(assigner);
        this.smartNavigationCheckbox.applyLayout(assigner);
        this.blockModeCheckbox.applyLayout(assigner);
        this.extendedCheckbox.applyLayout(assigner);
        this.virtualSpaceCheckbox.applyLayout(assigner);
    }

    /**
     * Copies each flag into its checkbox, so this must follow createControl.
     */
    public final void loadSettings(@NotNull final TextActionSettings settings) {
        this.smartHomeCheckbox.setChecked(settings.isSmartHome());
        this.indentCheckbox.setChecked(settings.isIndentEnabled());
        this.smartNavigationCheckbox.setChecked(settings.isSmartNavigation());
        this.blockModeCheckbox.setChecked(settings.isBlockMode());
        this.extendedCheckbox.setChecked(settings.isExtended());
        this.virtualSpaceCheckbox.setChecked(settings.isVirtualSpace());
    }

    /**
     * Writes each checkbox back to the same flag that loadSettings read it from.
     */
    public final void saveSettings(@NotNull final TextActionSettings settings) {
        settings.setSmartHome(this.smartHomeCheckbox.isChecked());
        settings.setIndentEnabled(this.indentCheckbox.isChecked());
        settings.setSmartNavigation(this.smartNavigationCheckbox.isChecked());
        settings.setBlockMode(this.blockModeCheckbox.isChecked());
        settings.setExtended(this.extendedCheckbox.isChecked());
        settings.setVirtualSpace(this.virtualSpaceCheckbox.isChecked());
    }
}
