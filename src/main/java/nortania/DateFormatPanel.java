/*
 * Builds the settings panel for the date and time patterns and moves pattern strings between its
 * two fields and a DateFormatSettings object. createPanel must run first, because it creates the
 * fields that loadSettings, applyLayout and saveSettings use. Each pattern field is paired with a
 * preview, which it notifies on every edit.
 */
package nortania;

import java.util.Date;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.ControlFactory;
import com.miratra.sync.gui.SwtUi;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class DateFormatPanel {
    private DateFormatPatternField dateField;
    private DateFormatPatternField timeField;

    /**
     * Requires createPanel to have run first, or the fields are still null.
     */
    public final void loadSettings(DateFormatSettings settings) {
        dateField.setPattern(settings.getDatePattern());
        timeField.setPattern(settings.getTimePattern());
    }

    public final Control createPanel(@NotNull String label, @NotNull String helpUrl, @NotNull Composite parent) {
        Composite wrapped = ClientAreaWrapper.wrap(parent);

        // Both previews format this one instant, so the date and time examples show the same
        // moment.
        Date example = new Date();
        DateFormatPreview exampleDate = new DateFormatPreview("Example", example, "<invalid format>", false, wrapped);
        dateField = new DateFormatPatternField("Date Format" + label, exampleDate, false, wrapped);

        DateFormatPreview exampleTime = new DateFormatPreview("Example", example, "<invalid format>", true, wrapped);
        this.timeField = new DateFormatPatternField("Time Format" + label, exampleTime, true, wrapped);

        Control helpButton = ControlFactory.createControl(helpUrl, SwtUi.getLogger().getSystemFont(), 400, wrapped);

        // Seven columns: a block of label, tiny gap and shrink column for the date, a large gap,
        // then the same block for the time, which starts at index 4.
        GridBuilder grid = GridBuilder.forComposite(wrapped);
        grid.addColumn();
        grid.addTinyGapColumn();
        grid.addShrinkColumn();

        grid.addLargeGapColumn();
        grid.addColumn();
        grid.addTinyGapColumn();
        grid.addShrinkColumn();

        // Three content rows, at indices 0, 2 and 4, with small gaps between them: pattern fields,
        // then previews, then the help control.
        grid.addRow();
        grid.addSmallGapRow();
        grid.addRow();
        grid.addSmallGapRow();
        grid.addRow();

        grid.placePair(dateField, 0, 0);
        grid.placePair(timeField, 0, 4);

        grid.placePair(exampleDate, 2, 0);
        grid.placePair(exampleTime, 2, 4);

        // The last row holds the help control, and the width of 7 matches the seven columns added
        // above.
        grid.place(helpButton, 4, 0, 1, 7);

        // Runs after all placements so that tab order follows the grid.
        grid.sortTabList();

        return wrapped;
    }

    public final void applyLayout(MnemonicAssigner layoutData) {
        dateField.applyLayout(layoutData);
        timeField.applyLayout(layoutData);
    }

    /**
     * The date pattern is stored before the time pattern is parsed, so an invalid time pattern
     * throws only after the new date pattern is already set.
     */
    public final void saveSettings(DateFormatSettings settings) throws SyncException {
        settings.setDatePattern(dateField.parseValue());
        settings.setTimePattern(timeField.parseValue());
    }
}
