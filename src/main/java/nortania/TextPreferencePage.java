/*
 * Text preferences card made of four tabs: Font, Behavior, Colors and Languages. createControl
 * builds the tabs and assigns keyboard mnemonics, and it must run before load or save, which move
 * values between a GlobalTextSettings and the panels. The Behavior tab stacks the actions panel
 * above the focus options in one grid.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;

import com.miratra.sync.gui.ClientAreaWrapper;

public final class TextPreferencePage implements CardProvider
{
    private final FontPreviewPanel       fontPanel = new FontPreviewPanel();
    private final FocusOptions           behaviorPanel = new FocusOptions();
    private final SmartEditPreferencePage actionsPanel = new SmartEditPreferencePage();
    private final ColorSettingsPanel     colorsPanel;
    private final SyntaxSettingsPage     languagesPanel;
    private final String                 title;

    public TextPreferencePage(final String title, final boolean advancedMode, final DialogOwner owner)
    {
        this.title = title;
        this.colorsPanel = new ColorSettingsPanel(false);
        this.languagesPanel = new SyntaxSettingsPage(owner);
    }

    @Override
    public final String getTitle()
    {
        return this.title;
    }

    @Override
    public final Control createControl(final Composite parent)
    {
        if (parent == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); //$NON-NLS-1$
        }

        // The panels are created in tab order; each panel's controls must exist before the
        // mnemonic calls below reach them.
        final TabFolder tabs = ClientAreaWrapper.createTabFolder(parent);
        this.fontPanel.build(ClientAreaWrapper.createTabPage(tabs, "Font")); //$NON-NLS-1$

        final Composite behaviorTab = ClientAreaWrapper.createTabPage(tabs, "Behavior"); //$NON-NLS-1$
        final Composite behaviorArea;
        
        behaviorArea = ClientAreaWrapper.wrap(behaviorTab);

        {
            // Actions panel in row 0, focus options in row 2, with a wide-margin spacer row between
            // them.
            final GridBuilder grid = GridBuilder.forComposite(behaviorArea);
            grid.addGrowColumn();
            grid.addRow();
            grid.addWideMarginRow();
            grid.addRow();
            grid.place(this.actionsPanel.createControl(behaviorArea), 0, 0);
            grid.place(this.behaviorPanel.createControl(behaviorArea), 2, 0);
        }

        this.colorsPanel.createControls(ClientAreaWrapper.createTabPage(tabs, "Colors")); //$NON-NLS-1$
        this.languagesPanel.createControl(ClientAreaWrapper.createTabPage(tabs, "Languages")); //$NON-NLS-1$

        // Each tab gets its own child assigner under one root, so mnemonic letters are assigned
        // separately for each tab.
        final MnemonicAssigner mnemonics = MnemonicAssigner.create();
        this.fontPanel.loadOptions(mnemonics.createChild());
        this.colorsPanel.bindDefaults(mnemonics.createChild());

        // Both Behavior panels share one child because they sit on the same tab, so their mnemonic
        // letters are assigned together.
        final MnemonicAssigner mnemonics1 = mnemonics.createChild();
        this.behaviorPanel.bindOptions(mnemonics1);
        this.actionsPanel.bindPreferences(mnemonics1);

        this.languagesPanel.applyFilter(mnemonics.createChild());
        // finish runs only after every child has been populated.
        mnemonics.finish();
        if (tabs == null)
        {
            throw new IllegalStateException("@NotNull method must not return null"); //$NON-NLS-1$
        }
        return tabs;
    }

    public final void load(final GlobalTextSettings settings)
    {
        this.fontPanel.applySettings(settings.getFont());
        // The colors panel and the languages panel receive the same lazily created syntax settings
        // object, as do the two Behavior panels with the action settings.
        this.colorsPanel.loadSettings(settings.getColors(), settings.getSyntaxHighlighting());
        this.behaviorPanel.applyFocusMode(settings.getActions());
        this.actionsPanel.loadSettings(settings.getActions());
        this.languagesPanel.setSettings(settings.getSyntaxHighlighting());
    }

    public final void save(final GlobalTextSettings settings) throws SyncException
    {
        // The font tab is saved first, so an invalid font size throws before any of the remaining
        // panels write their values.
        this.fontPanel.storeFontSize(settings.getFont());
        this.colorsPanel.saveSettings(settings.getColors(), settings.getSyntaxHighlighting());
        this.behaviorPanel.saveFocusMode(settings.getActions());
        this.actionsPanel.saveSettings(settings.getActions());
    }
}
