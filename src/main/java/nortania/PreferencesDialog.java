/*
 * Tree-of-cards Preferences dialog with at most one instance open: open records the owner in a
 * static field, builds the dialog, attaches a KeyStrokeManager over the general settings and shows
 * it. Pages load from the mapped settings after the content is created and write back on dismiss,
 * and closing waits for the update page's asynchronous step, which flushes the store.
 */
package nortania;

import java.util.Iterator;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

import com.miratra.sync.gui.SwtUi;

public final class PreferencesDialog extends TreeCardPage {
    private final TimeFormatPreferencesPage uiPage;
    private final TextPreferencePage editorsPage;
    private final UpdateCheckPreferencesPage appPage;
    private final GuiUtils crashPage;
    /**
     * One-element argument array shared by every dialog instance and passed to the base class.
     */
    private static final String[] superArgs = new String[1];
    /**
     * Non-null while a Preferences dialog is open; cleared by PreferencesCloseListener.
     */
    static DialogOwner activeSettings;
    
    /**
     * Assigned by open after construction and before show, read by createContent and dismiss, and
     * set to null once flushed on close.
     */
    KeyStrokeManager settingsStore;
    private final DisplaySettingsGroup directoryCompareDefaults;
    
    public static void open(SettingsStore application,License license,DialogOwner settings) {
        if (application == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (license == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (settings == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        SwtUi.checkSwtThread();
        // A second open request activates the existing dialog's owner instead of creating another.
        if (PreferencesDialog.activeSettings != null) {
            DialogManager.activateOwner(PreferencesDialog.activeSettings);
            return;
        }
        PreferencesDialog.activeSettings = settings;
        final PreferencesDialog dialog = new PreferencesDialog(superArgs,license,settings);
        final PreferencesDialog dialogRef = dialog;
        final FileCompareSettings s = application.getGeneralSettings();
        final PreferencesDialog dialogRef2 = dialog;
        dialog.settingsStore = new KeyStrokeManager(s,FileCompareSettings.createSerializer());
        dialogRef.show(new PreferencesCloseListener(application));
    }
   
    private PreferencesDialog(String[] args,License license,DialogOwner settings) {
        super(67696,args,settings);
        if (args == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (license == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (settings == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.setTitle("Preferences");
        this.directoryCompareDefaults = new DisplaySettingsGroup("Directory Compare Defaults");
        this.uiPage = new TimeFormatPreferencesPage();
        this.editorsPage = new TextPreferencePage("Text Editors",false,settings);
        this.appPage = new UpdateCheckPreferencesPage("NortaNia",license.hasLicenseDates());
        this.crashPage = new GuiUtils("Crash Reporting",null,false);
    }

    @Override
    protected final void buildContent(Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        TreeCard last = null;
        // The first directory compare card is top-level and every later one is added with the
        // first card as its parent; components X, Y and Z give X at the top with Y and Z beneath
        // it.
        for (Iterator i = this.directoryCompareDefaults.getComponents().iterator(); i.hasNext();) {
            final TreeCard card = this.addCard((CardProvider)i.next(),last,parent);
            if (last == null) {
                last = card;
            }
        }
        final TreeCard uiPageCard = this.addCard(this.uiPage,null,parent);
        // Text Editors sits under User Interface; the NortaNia and Crash Reporting pages are
        // top-level.
        this.addCard(this.editorsPage,uiPageCard,parent);
        this.addCard(this.appPage,null,parent);
        this.addCard(this.crashPage,null,parent);
    }

    
    @Override
    protected final void createContent(Shell shell) {
        if (shell == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Pages load only after super.createContent; the time format page, for one, has no panel
        // until its createControl has run.
        super.createContent(shell);
        final FileCompareSettings settings = (FileCompareSettings)this.settingsStore.getMapping();
        final PreferencesDialog dialog = this;
        dialog.editorsPage.load(settings.getTextSettings());
        dialog.uiPage.loadSettings(settings.getDateFormatSettings());
        dialog.directoryCompareDefaults.loadFromProfile(settings.getDirectoryCompare().getOrCreateDefaultProfileSettings());
        dialog.appPage.refreshState(settings.getUpdateState(),settings.getProxySettings(),settings.getConnectionSettings());
        dialog.crashPage.applyCondition((Condition)settings.getSelf());
    }
    
    @Override
    protected final void dismiss() {
        // Each page writes its values into the mapped settings; a SyncException shows an error and
        // returns, leaving the dialog open and the store unflushed.
        try {
            final FileCompareSettings settings = (FileCompareSettings)this.settingsStore.getMapping();
            final PreferencesDialog dialog = this;
            dialog.editorsPage.save(settings.getTextSettings());
            dialog.uiPage.saveSettings(settings.getDateFormatSettings());
            dialog.directoryCompareDefaults.saveToProfile(settings.getDirectoryCompare().getOrCreateDefaultProfileSettings());
            dialog.appPage.saveSettings(settings.getUpdateState(),settings.getProxySettings());
            dialog.crashPage.readState(settings.getSelf());
        }
        catch (SyncException e) {

            GuiUtils.showError(e,this.getOwner());
            return;
        }
        // The dialog closes only when the update page's asynchronous step runs this callback,
        // which flushes the store, drops it and then performs the base dismiss.
        this.appPage.executeAsync(((FileCompareSettings)this.settingsStore.getMapping()).getConnectionSettings(),new Runnable() {
            @Override
            public final void run() {
                settingsStore.flush();
                PreferencesDialog.this.settingsStore = null;
                PreferencesDialog.super.dismiss();
            }
        });
    }
}
