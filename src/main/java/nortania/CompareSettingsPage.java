/*
 * Assembles the "Compare" card: a CompareOptionsPanel above two check boxes for EOL inspection and
 * line-based change evaluation. loadSettings and saveSettings pass one CompareOptions object first
 * through the panel and then through the two check boxes. createControl creates the check boxes
 * and the panel's editors, so it must run before either settings method.
 */
package nortania;

import com.miratra.sync.gui.ClientAreaWrapper;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class CompareSettingsPage implements CardProvider {
	private final CompareOptionsPanel compareOptions = new CompareOptionsPanel();
	private CheckBoxEditor inspectEolTask;
	private CheckBoxEditor lineCompareTask;

	public CompareSettingsPage() {
		super();
	}

	@Override
	public final String getTitle() {
		return "Compare";
	}

	@Override
	public final Control createControl(final Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		final Composite client = ClientAreaWrapper.wrap(parent);

		//
		// Create.
		//
		final Control compareSide = compareOptions.createControl(client);

		inspectEolTask = new CheckBoxEditor("Inspect EOL for building change overview", client);
		lineCompareTask = new CheckBoxEditor("Evaluate line-based changes (in background)", client);

		//
		// Bind.
		//
		MnemonicAssigner ma = MnemonicAssigner.create();
		compareOptions.bindTo(ma);
		lineCompareTask.applyLayout(ma);
		inspectEolTask.applyLayout(ma);
		ma.finish();

		//
		// Place.
		//
		GridBuilder gb = GridBuilder.forComposite(client);
		// A single grow column: the panel on shrink row 0, a wide margin on row 1, then the EOL
		// box on row 2, a small gap and the line-compare box on row 4.
		gb.addGrowColumn();
		gb.addShrinkRow();
		gb.addWideMarginRow();
		gb.addRow();
		gb.addSmallGapRow();
		gb.addRow();

		gb.place(compareSide, 0, 0);
		gb.placeWrapper(inspectEolTask, 2, 0);
		gb.placeWrapper(lineCompareTask, 4, 0);

		//
		// Return.
		//
		if (client == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return client;
	}

	public final void loadSettings(final CompareOptions settings) {
		compareOptions.loadSettings(settings);

		inspectEolTask.setChecked(settings.isInspectEOLForChangeOverview());
		lineCompareTask.setChecked(settings.isEvaluateLineBasedChanges());
	}

	public final void saveSettings(final CompareOptions settings) throws SyncException {
		compareOptions.saveSettings(settings);

		settings.setInspectEOLForChangeOverview(inspectEolTask.isChecked());
		settings.setEvaluateLineBasedChanges(lineCompareTask.isChecked());
	}
}
