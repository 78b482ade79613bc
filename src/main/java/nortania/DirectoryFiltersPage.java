/*
 * Builds the "Directory Filters" card: an intro label, an include and an exclude pattern field,
 * and a help text, stacked in one grow column. loadSettings fills each field from the text form of
 * the matching FilterSettings directory pattern list, and saveSettings parses the edited text back
 * into that list. createControl creates both fields, so it must run before either settings method.
 */
package nortania;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.ControlFactory;
import com.miratra.sync.gui.SwtUi;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class DirectoryFiltersPage implements CardProvider {
	private WhitespaceTextField includePatterns;
	private WhitespaceTextField excludePatterns;

	public DirectoryFiltersPage() {
	}

	@Override
	public final String getTitle() {
		return "Directory Filters";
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
		includePatterns = new WhitespaceTextField("Include Patterns", false, client);
		// Preferred text area size of 200 by 100 for each field.
		includePatterns.setTextSize(new Point(200, 100));
		excludePatterns = new WhitespaceTextField("Exclude Patterns", false, client);
		excludePatterns.setTextSize(new Point(200, 100));

		//
		// Bind.
		//
		MnemonicAssigner ma = MnemonicAssigner.create();
		// Both fields are registered with one assigner before finish() is called.
		includePatterns.applyLayout(ma);
		excludePatterns.applyLayout(ma);
		ma.finish();

		//
		// Place.
		//
		GridBuilder gb = GridBuilder.forComposite(client);
		// A single column; rows 1, 4 and 7 are spacers, and rows 2 and 5 hold the labels above
		// the text areas in the grow rows 3 and 6.
		gb.addGrowColumn();
		gb.addRow();
		gb.addSmallGapRow();
		gb.addRow();
		gb.addGrowRow();
		gb.addSmallGapRow();
		gb.addRow();
		gb.addGrowRow();
		gb.addSmallGapRow();
		gb.addRow();

		// row 0
		gb.place(
			ControlFactory.createLabel(
				"Define the directories to be scanned.", SwtUi.getLogger().getSystemFont(), client),
			0,
			0);
		// row 2, 3
		gb.place(includePatterns.getMainControl(), 3, 0, 1, 1, true, true, true, true);
		// The label goes on the row directly above its text area.
		gb.place(includePatterns.getPrimaryControl(), 2, 0);

		// row 5, 6
		gb.place(excludePatterns.getMainControl(), 6, 0, 1, 1, true, true, true, true);
		// Label on row 5, directly above the exclude text area on grow row 6.
		gb.place(excludePatterns.getPrimaryControl(), 5, 0);

		// row 8
		gb.place(
			ControlFactory.createControl(
				"Each line defines one directory path pattern (contains at least one slash) or directory name pattern "
					+ "(contains no slash). You can use the wildcard"
					+ "symbols '*' (any number of arbitrary characters) and "
					+ "'?' (one arbitrary character).",
				SwtUi.getLogger().getFixedFont(), 400, client),
			8,
			0);

		//
		// Return.
		//
		if (client == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return client;
	}

	public final void loadSettings(final FilterSettings settings) {
		// toText renders each pattern list as the text shown in its field.
		includePatterns.setValue(settings.getDirectoryIncludePatterns().toText());
		excludePatterns.setValue(settings.getDirectoryExcludePatterns().toText());
	}

	public final void saveSettings(final FilterSettings settings) {
		// Each field's text is parsed back into the same list that loadSettings read it from.
		settings.getDirectoryIncludePatterns().parseText(includePatterns.getValue());
		settings.getDirectoryExcludePatterns().parseText(excludePatterns.getValue());
	}
}
