/*
 * Settings dialog page for compare options, backed by a CompareOptionsPanel2 with line options
 * shown. createControl builds a General tab from the inherited text panel and a Compare tab from
 * createCompareControls. onApply makes an editor from the source's CompareSettings and loads it
 * into the panel, and onReset saves the panel into that editor. setEnabled flushes the editor and,
 * when passed true, the source as well, and onClose refreshes the diff controller.
 */
package nortania;

import com.miratra.sync.gui.ClientAreaWrapper;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.jetbrains.annotations.NotNull;

final class CompareSettingsPage2 implements SettingsController {
    private final CompareOptionsPanel2 optionsPanel;
    private KeyStrokeManager settingsPresenter;
    private KeyStrokeManager settingsSource;
    private DiffViewController context;

    CompareSettingsPage2(final KeyStrokeManager settingsSource, final DiffViewController context) {
        this.settingsSource = settingsSource;
        this.context = context;
        this.optionsPanel = new CompareOptionsPanel2(true);
    }

    @Override
    public final void applySettings(@NotNull final MnemonicAssigner settings) {
        if (settings == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Each of the two calls gets its own child assigner from createChild.
            this.optionsPanel.applySettings(settings.createChild());
            this.optionsPanel.applyTheme(settings.createChild());
        }
    }

    @Override
    @NotNull
    public final Control createControl(@NotNull final Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            TabFolder tabFolder = ClientAreaWrapper.createTabFolder(composite);
            // Both tabs are built here, so the panel's editors exist before onApply loads into
            // them.
            this.optionsPanel.createControl(ClientAreaWrapper.createTabPage(tabFolder, "General"));
            this.optionsPanel.createCompareControls(ClientAreaWrapper.createTabPage(tabFolder, "Compare"));
            if (tabFolder == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return tabFolder;
            }
        }
    }

    @Override
    public final void onApply() {
        // A fresh copy each time the dialog opens, so it starts from the window's current settings.
        this.settingsPresenter = CompareSettings.createEditor((CompareSettings) this.settingsSource.getSettings());
        this.optionsPanel.loadSettings((CompareSettings) this.settingsPresenter.getSettings());
    }

    @Override
    public final void onReset() {
        // Uses the editor created by onApply, which therefore has to run first.
        this.optionsPanel.saveSettings((CompareSettings) this.settingsPresenter.getSettings());
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.settingsPresenter.flush();
        if (enabled) {
            this.settingsSource.flush();
        }
    }

    @Override
    public final void onClose() {
        this.context.refresh();
    }
}
