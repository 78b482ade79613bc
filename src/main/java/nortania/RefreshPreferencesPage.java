/*
 * Settings card whose title is the string passed to the constructor. It holds two check boxes:
 * show settings before refresh, and detailed state based on file time. loadSettings copies both
 * flags from ProfileSettings into the boxes, and saveSettings copies them back. Both methods use
 * the boxes created in createControl, so createControl must run first.
 */
package nortania;

import com.miratra.sync.gui.ClientAreaWrapper;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class RefreshPreferencesPage implements CardProvider {

    private final String showSettingsOption;
    private CheckBoxEditor showSettingsButton;
    private CheckBoxEditor detailedStateButton;

    public RefreshPreferencesPage(String showSettingsOption) {
        this.showSettingsOption = showSettingsOption;
    }

    @Override
    public final String getTitle() {
        return showSettingsOption;
    }

    @Override
    @NotNull
    public final Control createControl(@NotNull Composite parent) {
        final Composite content = ClientAreaWrapper.wrap(parent);

        showSettingsButton = new CheckBoxEditor("Show Settings before Refresh", content);
        detailedStateButton = new CheckBoxEditor(
                "Display detailed state based on the file time", content);

        // Both boxes are registered with the assigner before finish is called.
        final MnemonicAssigner layout = MnemonicAssigner.create();
        showSettingsButton.applyLayout(layout);
        detailedStateButton.applyLayout(layout);
        layout.finish();

        // One growing column. The two boxes are in rows 0 and 2, with a wide margin row between
        // them.
        GridBuilder g;
        (g = GridBuilder.forComposite(content)).addGrowColumn();
        g.addRow();
        g.addWideMarginRow();
        g.addRow();
        g.place(showSettingsButton.getMainControl(), 0, 0);
        g.place(detailedStateButton.getMainControl(), 2, 0);

        return content;
    }

    public final void loadSettings(ProfileSettings s) {
        showSettingsButton.setChecked(s.isShowCompareSettingsOnRefresh());
        detailedStateButton.setChecked(s.isDisplayFileTimeState());
    }

    public final void saveSettings(ProfileSettings s) {
        s.setShowCompareSettingsOnRefresh(showSettingsButton.isChecked());
        s.setDisplayFileTimeState(detailedStateButton.isChecked());
    }

}
