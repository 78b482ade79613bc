/*
 * A read-only text field that shows one fixed date formatted with the latest format, or a fixed
 * invalid text when the format is null. Its constructor measures the field with both the invalid
 * text and a long-style sample, then fixes the preferred size to the larger of the two, so the
 * layout does not jump as the user edits the pattern.
 */
package nortania;

import java.text.DateFormat;
import java.util.Date;

import com.miratra.sync.gui.ControlMetrics;
import com.miratra.sync.gui.WidgetUtils;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

public final class DateFormatPreview extends TextInput implements FormatChangeListener {
    @NotNull
    private final Date date;
    private final String invalidText;

    public DateFormatPreview(final String label, @NotNull final Date date, String invalidText, boolean time, @NotNull Composite parent) {
        super(label, parent);

        this.invalidText = invalidText;
        this.date = date;

        // Both sizes are measured by setting real text and computing the control size.
        onFormatChanged((DateFormat) null);
        Text text = getTextControl();
        Point invalidSize = ControlMetrics.computeSize(text);

        onFormatChanged(time ? DateFormat.getTimeInstance(DateFormat.LONG) : DateFormat.getDateInstance(DateFormat.LONG));
        Point validSize = ControlMetrics.computeSize(text);

        ControlMetrics.setPreferredSize(text, WidgetUtils.maxPoint(invalidSize, validSize));
        // Clears the measuring text; the field stays empty until a listener call supplies a
        // format.
        setText((String) null);
    }

    @Override
    public void onFormatChanged(DateFormat format) {
        setText(format != null ? format.format(date) : invalidText);
    }
}
