package nortania;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.ControlFactory;
import com.miratra.sync.gui.SwtUi;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Settings card for file exclude patterns.
 */
public final class FileFiltersPage implements CardProvider {
	private WhitespaceTextField excludePatterns;

	public FileFiltersPage() {
		super();
	}

	@Override
	public final String getTitle() {
		return "File Filters";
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
		excludePatterns = new WhitespaceTextField("Exclude Patterns", false, client);

		//
		// Bind.
		//
		MnemonicAssigner ma = MnemonicAssigner.create();
		excludePatterns.applyLayout(ma);
		ma.finish();

		//
		// Place.
		//
		GridBuilder gb = GridBuilder.forComposite(client);
		// Column 0 holds the pattern field's label and column 1 is the tiny gap; the pattern field
		// spans rows 0 and 1 of the grow column 2, which holds the help text on row 3.
		gb.addColumn();
		gb.addTinyGapColumn();
		gb.addGrowColumn();
		gb.addRow();
		gb.addGrowRow();
		gb.addSmallGapRow();
		gb.addRow();

		// The label goes at row 0, column 0; the field at column 2 with a 2-row by 1-column span.
		gb.placePair(excludePatterns, 0, 0, 2, 1);
		gb.place(
			ControlFactory.createControl(
				"Each line defines a pattern which causes the matching file to be ignored. You can use the wildcard "
					+ "symbols '*' and '?'. If the pattern contains "
					+ "at least one (back-) slash, the file path will be tried to match,"
					+ " otherwise the file name.",
				SwtUi.getLogger().getFixedFont(), 400, client),
			3,
			2);

		//
		// Return.
		//
		if (client == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return client;
	}

	public final void loadSettings(final FilterSettings settings) {
		// Expects createControl to have run first, since excludePatterns is null until then.
		excludePatterns.setValue(settings.getFileExcludePatterns().toText());
	}

	public final void saveSettings(final FilterSettings settings) {
		settings.getFileExcludePatterns().parseText(excludePatterns.getValue());
	}
}
