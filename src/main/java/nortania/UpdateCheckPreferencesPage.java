/*
 * Settings page for update checks. Three mutually exclusive options choose the update mode, a
 * label shows the last check date, and an embedded ProxySettingsPanel handles connection settings.
 * createControl builds the widgets and must run before refreshState and saveSettings, which use
 * them. refreshState copies a SettingsStore2 into the widgets, and saveSettings writes the
 * selection back. executeAsync runs work through the panel's proxy handling.
 */
package nortania;

import java.text.DateFormat;
import java.util.Date;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.RadioButtonGroup;
import com.miratra.sync.gui.SwtUi;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * A panel where user can set the automatic update settings.
 */
public final class UpdateCheckPreferencesPage implements CardProvider {
	private CheckBoxField noCheckOption;
	private CheckBoxField checkOnlyOption;
	private Label lastCheckLabel;
	private CheckBoxField autoInstallOption;
	private final ProxySettingsPanel checkCheckbox;
	private final boolean manualOnly;
	private final boolean ready;

	public UpdateCheckPreferencesPage(final String keyName, final boolean manual) {
		this.manualOnly = manual;
		// Custom ports are turned off for the embedded proxy panel.
		final boolean allowCustomPorts = false;
		this.ready = allowCustomPorts;
		this.checkCheckbox = new ProxySettingsPanel(keyName, allowCustomPorts);
	}

	@Override
	public final String getTitle() {
		return "Check for New Version";
	}

	@Override
	@NotNull
	public final Control createControl(@NotNull final Composite parent) {
		final Composite parent2 = ClientAreaWrapper.wrap(parent);
		final RadioButtonGroup modeRadio = new RadioButtonGroup();
		this.autoInstallOption = new CheckBoxField("Automatically download and install updates", modeRadio, parent2);
		this.checkOnlyOption = new CheckBoxField("Check and report new updates", modeRadio, parent2);
		this.noCheckOption = new CheckBoxField("Do not check for new updates", modeRadio, parent2);
		// The 'do not check' option is enabled only when the page was created with manual set.
		this.noCheckOption.setEnabled(this.manualOnly);
		this.lastCheckLabel = ClientAreaWrapper.createEmptyLabel(parent2);
		this.lastCheckLabel.setFont(SwtUi.getLogger().getSmallFont());
		final Control proxy = this.checkCheckbox.createControl(parent2);
		// All three options and the proxy panel register with one assigner before finish is
		// called.
		final MnemonicAssigner assigner = MnemonicAssigner.create();
		this.autoInstallOption.applyLayout(assigner);
		this.checkOnlyOption.applyLayout(assigner);
		this.noCheckOption.applyLayout(assigner);
		this.checkCheckbox.bindTo(assigner);
		assigner.finish();

		// Three columns and nine rows: the options, the label and the proxy panel sit in rows 0,
		// 2, 4, 6 and 8. Small gap rows lie between them, with a wider margin row above the proxy
		// panel.
		GridBuilder builder = GridBuilder.forComposite(parent2);
		builder.addColumn();
		builder.addTinyGapColumn();
		builder.addShrinkColumn();
		builder.addRow();
		builder.addSmallGapRow();
		builder.addRow();
		builder.addSmallGapRow();
		builder.addRow();
		builder.addSmallGapRow();
		builder.addRow();
		builder.addWideMarginRow();
		builder.addRow();

		builder.place(this.autoInstallOption.getMainControl(), 0, 0);
		builder.place(this.checkOnlyOption.getMainControl(), 2, 0);
		builder.place(this.noCheckOption.getMainControl(), 4, 0);
		builder.place(this.lastCheckLabel, 6, 0, 1, 3, true, true, true, false);
		builder.place(proxy, 8, 0, 1, 3);
		return parent2;
	}

	public final void refreshState(SettingsStore2 settings, HttpProxySettings connectionSettings, ConnectionGate gate) {
		final UpdateAction mode = settings.getMode();

		if (mode == UpdateAction.DOWNLOAD) {
			this.autoInstallOption.selectButton();
		} else if (mode == UpdateAction.REPORT) {
			this.checkOnlyOption.selectButton();
		} else {
			// NONE shows as 'do not check' only when manual is set. Otherwise that option is
			// disabled and automatic install is selected instead, so saving without changes then
			// stores DOWNLOAD.
			GuiUtils.assertTrue(mode == UpdateAction.NONE);
			if (manualOnly) {
				noCheckOption.selectButton();
			} else {
				autoInstallOption.selectButton();
			}
		}

		final Date prev = settings.getPrevCheckTime();
		if (prev != null) {
			// Style 1 is DateFormat.LONG; with no previous check the label keeps its empty text.
			final DateFormat format = DateFormat.getDateInstance(1);
			lastCheckLabel.setText("The last check was performed on " + format.format(prev) + ".");
		}

		checkCheckbox.loadSettings(connectionSettings, gate);
	}

	public final void saveSettings(SettingsStore2 settings, HttpProxySettings connectionSettings) throws SyncException {
		if (autoInstallOption.isSelected()) {
			settings.setMode(UpdateAction.DOWNLOAD);
		} else if (checkOnlyOption.isSelected()) {
			settings.setMode(UpdateAction.REPORT);
		} else {
			settings.setMode(UpdateAction.NONE);
		}

		this.checkCheckbox.saveSettings(connectionSettings);
	}

	public final void executeAsync(ConnectionGate gate, Runnable runnable) {
		this.checkCheckbox.runWithProxy(gate, runnable);
	}
}
