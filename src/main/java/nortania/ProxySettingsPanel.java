/*
 * Edits an HttpProxySettings in a panel of three exclusive modes (no proxy, auto-detect, manual),
 * with host, port and optional username and password shown only under manual mode. createControl
 * must run first, as it builds every editor the other methods use. loadSettings then fills the
 * editors from settings, saveSettings validates them and writes them back, and runWithProxy runs
 * work through a ConnectionGate, passing the password when manual authentication is on. The panel
 * listens to the radios and the auth checkbox and recomputes group visibility on each change.
 */
package nortania;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.ControlFactory;
import com.miratra.sync.gui.RadioButtonGroup;
import com.miratra.sync.gui.SwtUi;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

@SuppressWarnings("javadoc")
public final class ProxySettingsPanel implements EditorListener {
	private final String title;
	private final boolean readonly;
	private CheckBoxField directRadio;
	private CheckBoxField autoRadio;

	private CheckBoxField manualRadio;

	private LimitedTextField hostField;

	private BoundedIntegerField portSpinner;

	private CheckBoxEditor useAuthCheckbox;

	private LimitedTextField userField;

	private EditableText passwordField;

	private ContainerKeyHandler bypassEditor;

	private Control bypassControl;

	private Control manualGroup;

	private Control authGroup;

	private LimitedTextField portField;

	/**
	 * With readonly set, updateVisibility never hides or shows the manual and authentication
	 * groups.
	 */
	public ProxySettingsPanel(final String title, final boolean readonly) {
		this.title = title;
		this.readonly = readonly;
	}

	@Override
	public final void onChanged(final @NotNull EditorBase editor) {
		updateVisibility();
	}

	public final void loadSettings(final HttpProxySettings input, final ConnectionGate gate) {
		gate.isBusy();
		bypassEditor.setActiveControl(bypassControl);
		final String manualHost = input.getProxyHost();
		// A stored host selects manual mode; otherwise the autoDetect flag picks between
		// auto-detect and direct.
		if (manualHost == null) {
			if (input.isAutoDetect())
				autoRadio.selectButton();
			else
				directRadio.selectButton();
		} else
			manualRadio.selectButton();
		// Fields are filled whatever mode is selected, so switching to manual shows the stored
		// values.
		hostField.setValue(manualHost);
		portSpinner.setValue(input.getProxyPort());
		useAuthCheckbox.setChecked(input.getProxyUser() != null);
		userField.setValue(input.getProxyUser());
		// With an enabled gate the password field gets a run of spaces, not a stored password.
		if (gate.isEnabled())
			passwordField.setValue("         ");
	}

	public final Control createControl(final Composite parent) {
		final Composite outerComposite = ClientAreaWrapper.wrap(parent);
		final RadioButtonGroup radioGroup = new RadioButtonGroup();
		directRadio = new CheckBoxField(DialogStrings.getNoProxyLabel(), radioGroup, outerComposite);
		autoRadio = new CheckBoxField(DialogStrings.getAutoDetectLabel(), radioGroup, outerComposite);
		manualRadio = new CheckBoxField(DialogStrings.getFollowingProxyLabel(), radioGroup, outerComposite);

		final Composite manualComposite = ClientAreaWrapper.wrap(outerComposite);
		hostField = LimitedTextField.createSingleLine(DialogStrings.getHostLabel(), manualComposite);
		portField = LimitedTextField.createMultiLine(DialogStrings.getPortLabel(), manualComposite);
		portSpinner = new BoundedIntegerField(portField, 0, 65_536);
		useAuthCheckbox = new CheckBoxEditor(DialogStrings.getAuthRequiredLabel(), manualComposite);

		final Composite authComposite = ClientAreaWrapper.wrap(manualComposite);
		userField = LimitedTextField.createSingleLine(DialogStrings.getUsernameLabel(), authComposite);
		passwordField = new EditableText(DialogStrings.getPasswordLabel(), authComposite);
		// The plain-text password warning built from title lives in this container, below the
		// password row.
		bypassEditor = new ContainerKeyHandler(authComposite);
		bypassControl = ControlFactory.createControl(DialogStrings.getPlainTextPasswordWarning(title), SwtUi.getLogger().getSmallFont(), 400, bypassEditor);

		GridBuilder gb;
		gb = GridBuilder.forComposite(authComposite);
		gb.addSectionMarginShrinkColumn();
		gb.addColumn();
		gb.addTinyGapColumn();
		gb.addGrowColumn();
		gb.addRow();
		gb.addSmallGapRow();
		gb.addRow();
		gb.addSmallGapRow();
		gb.addRow();
		// Rows advance by two because content rows alternate with small-gap rows.
		gb.placePair(userField, 0, 1);
		gb.placePair(passwordField, 2, 1);
		gb.place(bypassEditor, 4, 1, 1, 3);
		authGroup = authComposite;

		gb = GridBuilder.forComposite(manualComposite);
		gb.addColumn();
		gb.addTinyGapColumn();
		gb.addGrowColumn();
		gb.addRow();
		gb.addSmallGapRow();
		gb.addRow();
		gb.addSmallGapRow();
		gb.addRow();
		gb.addSmallGapRow();
		gb.addRow();
		gb.placePair(hostField, 0, 0);
		gb.placePair(portField, 2, 0);
		gb.placeWrapper(useAuthCheckbox, 4, 0, 1, 3);
		gb.place(authGroup, 6, 0, 1, 3);
		manualGroup = manualComposite;

		directRadio.addListener(this);
		autoRadio.addListener(this);
		manualRadio.addListener(this);
		useAuthCheckbox.addListener(this);

		// Manual mode enables host, port and the auth checkbox; the auth checkbox enables user,
		// password and the warning, and that second manager is also given manualRadio.
		EnablementManager enabler = EnablementManager.createForItem(
				manualRadio,
				EnablementManager.forWidget(hostField),
				EnablementManager.forWidget(portField),
				EnablementManager.forWidget(useAuthCheckbox));
		enabler = EnablementManager.create(
				useAuthCheckbox,
				EnablementManager.forWidget(userField),
				EnablementManager.forWidget(passwordField),
				EnablementManager.forControl(bypassEditor));
		enabler.addControl(manualRadio);

		// Runs only after manualGroup and authGroup are assigned, which it reads, to set the
		// initial visibility.
		updateVisibility();

		gb = GridBuilder.forComposite(outerComposite);
		gb.addSectionMarginShrinkColumn();
		gb.addGrowColumn();
		gb.addRow();
		gb.addSmallGapRow();
		gb.addRow();
		gb.addSmallGapRow();
		gb.addRow();
		gb.addSmallGapRow();
		gb.addRow();

		gb.placeWrapper(directRadio, 0, 0, 1, 2);
		gb.placeWrapper(autoRadio, 2, 0, 1, 2);
		gb.placeWrapper(manualRadio, 4, 0, 1, 2);

		gb.place(manualGroup, 6, 1);
		return outerComposite;
	}

	/**
	 * Each labeled editor gets its mnemonic from the assigner; the warning container takes none.
	 */
	public final void bindTo(final MnemonicAssigner l) {
		directRadio.applyLayout(l);
		autoRadio.applyLayout(l);
		manualRadio.applyLayout(l);
		hostField.applyLayout(l);
		portField.applyLayout(l);
		useAuthCheckbox.applyLayout(l);
		userField.applyLayout(l);
		passwordField.applyLayout(l);
	}

	public final void saveSettings(final HttpProxySettings output) throws SyncException {
		String proxyHost = null;
		int proxyPort = 3128;
		String proxyUser = null;
		boolean autoDetect = false;
		// Validation happens before any setter runs, so a thrown SyncException leaves output
		// unchanged. Example: manual with an empty host throws against hostField; auto-detect
		// writes a null host and user, port 3128 and autoDetect true.
		if (manualRadio.isSelected()) {
			proxyHost = hostField.getValueOrNull();
			if (proxyHost == null)
				throw new SyncException(hostField, DialogStrings.getInvalidHostWarning());
			proxyPort = portSpinner.getValue();
			if (useAuthCheckbox.isChecked()) {
				proxyUser = userField.getValueOrNull();
				if (proxyUser == null)
					throw new SyncException(userField, DialogStrings.getEmptyUsernameWarning());
			}
		} else if (autoRadio.isSelected())
			autoDetect = true;
		output.setAutoDetect(autoDetect);
		output.setProxyHost(proxyHost);
		output.setProxyPort(proxyPort);
		output.setProxyUser(proxyUser);
	}

	public final void runWithProxy(final ConnectionGate gate, final Runnable runnable) {
		String password = null;
		// A password is gathered only for manual mode with authentication.
		if (manualRadio.isSelected() && useAuthCheckbox.isChecked()) {
			// A blank password under an enabled gate skips the gate and runs the work directly on
			// this thread; with a disabled gate even a blank field's value is used.
			if (!gate.isEnabled() || !passwordField.isBlank())
				password = passwordField.getValue();
			else {
				runnable.run();
				return;
			}
		}
		// For direct, auto-detect or unauthenticated manual mode, null is passed as the first
		// argument.
		gate.runExclusive(password, runnable);
	}

	private void updateVisibility() {
		if (readonly)
			return;
		final boolean manual;
		final boolean auth;
		// The auth group is shown only when manual mode is also selected, e.g. auth checked under
		// auto-detect still hides it.
		auth = (manual = manualRadio.isSelected()) && useAuthCheckbox.isChecked();
		manualGroup.setVisible(manual);
		authGroup.setVisible(auth);
	}
}
