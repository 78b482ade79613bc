/*
 * "User Interface" preferences card holding the date format panel. createControl builds the panel
 * and assigns its mnemonics, and loadSettings and saveSettings delegate to that panel, so they
 * need createControl to have run first.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class TimeFormatPreferencesPage implements CardProvider {
    
    private DateFormatPanel panel;
    
    public TimeFormatPreferencesPage() {
    }

    @Override
    public String getTitle() {
        return "User Interface";
    }

    @Override
    public Control createControl(Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Each call builds a fresh panel, replacing any earlier one that load and save would
        // otherwise use.
        panel = new DateFormatPanel();
        final Control control = panel.createPanel("","Note: Changes to these time format settings only apply to new opened windows.",parent);
        final MnemonicAssigner mnemonicAssigner = MnemonicAssigner.create();
        panel.applyLayout(mnemonicAssigner);
        mnemonicAssigner.finish();
        if (control == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return control;
    }    
    
    public void loadSettings(DateFormatSettings settings) {
        panel.loadSettings(settings);
    }
    
    /**
     * A SyncException from the panel passes up to PreferencesDialog.dismiss, which shows it and
     * keeps the dialog open.
     */
    public void saveSettings(DateFormatSettings settings) throws SyncException {
        panel.saveSettings(settings);
    }
    
}
