/*
 * Builds a date-and-time picker from six combo boxes for day, month, year, hour, minute and
 * second, and converts between their selections and a Date. createControl must run before any
 * other method. It creates and fills the combos, selects today with the time at zero, subscribes
 * to every combo, and lays out the date row in the order of the locale's short pattern with the
 * time row below it. Selections map to values by index, and years count from 1990. One shared
 * Calendar is the scratch space for reading, writing and building day labels, and registered
 * listeners get one change event per edit or applyDate.
 */
package nortania;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.miratra.sync.gui.ChangeDispatcher;
import com.miratra.sync.gui.ChangeListener;
import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.LayoutMetrics;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public final class DateTimeChooser implements EditorListener {
    public DateTimeChooser() {
        // Style 3 is DateFormat.SHORT, so the pattern is the default locale's short date-time
        // pattern. It decides both the order of the date fields and the style of the hour labels.
        this(((SimpleDateFormat) DateFormat.getDateTimeInstance(3, 3)).toPattern());
    }

    private DateTimeChooser(final String pattern) {
        super();
        this.calendar = Calendar.getInstance();
        this.listeners = new ChangeDispatcher();
        this.pattern = pattern;
    }

    @Override
    public final void onChanged(final EditorBase editor) {
        // A new month or year can change the number of days and the weekday in each day label, so
        // the day list is rebuilt before listeners are told.
        if (editor == this.monthField) {
            this.refreshDays();
        } else if (editor == this.yearField) {
            this.refreshDays();
        }
        this.fireChanged();
    }

    // Orders the date editors as they appear in the locale's pattern; missing ones are appended.
    public final EditorGroup getEditors() {
        final EditorGroup editorGroup = new EditorGroup();
        // Characters 100, 77 and 121 are 'd', 'M' and 'y'. Each field is added only at its first
        // occurrence, so a pattern such as "M/d/yy" yields month, day, year.
        for (int i = 0; i < this.pattern.length(); ++i) {
            switch (this.pattern.charAt(i)) {
                case 100: {
                    if (editorGroup.firstEditor != this.dayField && editorGroup.secondEditor != this.dayField && editorGroup.thirdEditor != this.dayField) {
                        editorGroup.addEditor(this.dayField);
                        break;
                    }
                    break;
                }
                case 77: {
                    if (editorGroup.firstEditor != this.monthField && editorGroup.secondEditor != this.monthField && editorGroup.thirdEditor != this.monthField) {
                        editorGroup.addEditor(this.monthField);
                        break;
                    }
                    break;
                }
                case 121: {
                    if (editorGroup.firstEditor != this.yearField && editorGroup.secondEditor != this.yearField && editorGroup.thirdEditor != this.yearField) {
                        editorGroup.addEditor(this.yearField);
                        break;
                    }
                    break;
                }
            }
        }
        // Fields absent from the pattern follow in year, month, day order. The membership guards
        // keep the total at three, which is the most EditorGroup accepts.
        if (editorGroup.firstEditor != this.yearField && editorGroup.secondEditor != this.yearField && editorGroup.thirdEditor != this.yearField) {
            editorGroup.addEditor(this.yearField);
        }
        if (editorGroup.firstEditor != this.monthField && editorGroup.secondEditor != this.monthField && editorGroup.thirdEditor != this.monthField) {
            editorGroup.addEditor(this.monthField);
        }
        if (editorGroup.firstEditor != this.dayField && editorGroup.secondEditor != this.dayField && editorGroup.thirdEditor != this.dayField) {
            editorGroup.addEditor(this.dayField);
        }
        return editorGroup;
    }

    public final Date getDate() {
        final Calendar calendar = this.calendar;
        final int year = this.getFullYear();
        // getMonthValue is one-based while Calendar months start at 0, hence the minus one.
        final int i = this.getMonthValue() - 1;
        final int day = this.getDayValue();
        final DateTimeChooser field = this;
        // The hour, minute and second lists start at 0 with one entry per value, so each selection
        // index is the value itself. The hour list covers hours 0 to 23 whichever label style is
        // shown.
        final int value = field.hourField.getSelectionIndex();
        final DateTimeChooser field2 = this;
        final int j = field2.minuteField.getSelectionIndex();
        final DateTimeChooser field3 = this;
        calendar.set(year, i, day, value, j, field3.secondField.getSelectionIndex());
        return this.calendar.getTime();
    }

    public final void setDate(final Date date) {
        this.applyDate(date, false);
    }

    public final Control createControl(final ItemList itemList, final Composite composite) {
        final Composite wrapClientArea = ClientAreaWrapper.wrap(composite);
        this.dayField = new ComboField((String) null, (Composite) wrapClientArea);
        this.monthField = new ComboField((String) null, (Composite) wrapClientArea);
        this.monthField.setItems(Arrays.asList("January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"));
        this.yearField = new ComboField((String) null, (Composite) wrapClientArea);
        // The year list runs from 1990 to the calendar's current year, so index 0 is 1990 and
        // lastYear is the top entry.
        this.lastYear = this.calendar.get(Calendar.YEAR);
        fillRange(1990, this.lastYear, this.yearField);
        this.hourField = new ComboField((String) null, (Composite) wrapClientArea);
        final ComboField hourField = this.hourField;
        final DateTimeChooser field = this;
        DateFormat dateFormat;
        // The hour label style follows the pattern letter. h gives 1-12 with AM/PM, k gives 1-24,
        // K gives 0-11 with AM/PM, and the fallback H gives 0-23.
        if (StringUtils.containsChar(field.pattern, 'h')) {
            dateFormat = new SimpleDateFormat("h a");
        } else if (StringUtils.containsChar(field.pattern, 'k')) {
            dateFormat = new SimpleDateFormat("k");
        } else if (StringUtils.containsChar(field.pattern, 'K')) {
            dateFormat = new SimpleDateFormat("K a");
        } else {
            dateFormat = new SimpleDateFormat("H");
        }
        final ArrayList<String> list;
        final ArrayList<String> list2 = list = new ArrayList<String>(24);
        for (int i = 0; i <= 23; ++i) {
            // Field 11 is Calendar.HOUR_OF_DAY, so entry i is the label for hour i and list
            // position equals hour of day. This changes the shared calendar, which applyDate
            // resets just below.
            field.calendar.set(11, i);
            list2.add(dateFormat.format(field.calendar.getTime()));
        }
        hourField.setItems(list);
        this.hourSeparator = ClientAreaWrapper.createTextLabel(":", wrapClientArea);
        this.minuteField = new ComboField((String) null, (Composite) wrapClientArea);
        fillRange(0, 59, this.minuteField);
        this.minuteSeparator = ClientAreaWrapper.createTextLabel(":", wrapClientArea);
        this.secondField = new ComboField((String) null, (Composite) wrapClientArea);
        fillRange(0, 59, this.secondField);
        // Starts at the current day with hour, minute and second all zero.
        this.applyDate(new Date(), true);
        // Subscribing only after the initial applyDate means the setup selections are made before
        // this chooser is registered on any combo.
        this.dayField.addListener(this);
        this.monthField.addListener(this);
        this.yearField.addListener(this);
        this.hourField.addListener(this);
        this.minuteField.addListener(this);
        this.secondField.addListener(this);
        final EditorGroup editors = this.getEditors();
        final DateTimeChooser field2 = this;
        EditorGroup group;
        (group = new EditorGroup()).addEditor(field2.hourField);
        group.addEditor(field2.minuteField);
        group.addEditor(field2.secondField);
        final EditorGroup editorGroup = group;
        final GridBuilder builder;
        (builder = GridBuilder.forComposite(wrapClientArea)).addGrowColumn();
        builder.addShrinkColumn(LayoutMetrics.getInstance().getTinyGap());
        builder.addGrowColumn();
        builder.addShrinkColumn(LayoutMetrics.getInstance().getTinyGap());
        builder.addGrowColumn();
        builder.addRow(0, itemList);
        builder.addSmallGapRow();
        builder.addRow();
        builder.place(editors.getFirstEditor().getMainControl(), 0, 0);
        builder.place(editors.getSecondEditor().getMainControl(), 0, 2);
        builder.place(editors.getThirdEditor().getMainControl(), 0, 4);
        builder.place(editorGroup.getFirstEditor().getMainControl(), 2, 0);
        // Colon labels sit only in the gap columns of the time row, and the date row leaves
        // columns 1 and 3 empty.
        builder.place(this.hourSeparator, 2, 1, false, false, false, false);
        builder.place(editorGroup.getSecondEditor().getMainControl(), 2, 2);
        builder.place(this.minuteSeparator, 2, 3, false, false, false, false);
        builder.place(editorGroup.getThirdEditor().getMainControl(), 2, 4);
        return wrapClientArea;
    }

    private void applyDate(final Date time, final boolean clearTime) {
        // All six values are read before any combo is touched, because refreshDays below rewrites
        // the shared calendar.
        this.calendar.setTime(time);
        final int value = this.calendar.get(Calendar.YEAR);
        final int value2 = this.calendar.get(Calendar.MONTH);
        final int value3 = this.calendar.get(Calendar.DAY_OF_MONTH);
        final int value4 = clearTime ? 0 : this.calendar.get(Calendar.MINUTE);
        final int value5 = clearTime ? 0 : this.calendar.get(Calendar.SECOND);
        final int value6 = clearTime ? 0 : this.calendar.get(Calendar.HOUR_OF_DAY);
        // While updating is set, fireChanged does nothing, so the selections below produce a
        // single event from the finally block, even if one of them throws.
        this.updating = true;
        try {
            // A year before 1990 or after the last listed year is held to the nearest listed year.
            this.yearField.select(Math.max(0, Math.min(value, this.lastYear) - 1990));
            // The month is selected before refreshDays so the day list is built for the new month.
            // The day is selected only after that.
            this.monthField.select(value2);
            this.refreshDays();
            this.dayField.select(value3 - 1);
            this.hourField.select(value6);
            this.minuteField.select(value4);
            this.secondField.select(value5);
        } finally {
            this.updating = false;
            this.fireChanged();
        }
    }

    public final void addListener(final ChangeListener changeListener) {
        this.listeners.addListener(changeListener);
    }

    private void fireChanged() {
        // Suppressed while applyDate fills the combos.
        if (this.updating) {
            return;
        }
        this.listeners.fire(this);
    }

    // Rebuilds the day list for the selected month, keeping the selected day if it still exists.
    private void refreshDays() {
        // str starts as the label for day 1 and is replaced only when the previously selected day
        // comes up. So moving from day 31 to a 30-day month falls back to day 1.
        String str = null;
        final int dayValue = this.getDayValue();
        final int fullYear = this.getFullYear();
        final int monthValue = this.getMonthValue() - 1;
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E, d");
        final ArrayList list;
        final ArrayList<String> list2 = list = new ArrayList<String>(31);
        for (int i = 1; i <= 31; ++i) {
            // A lenient Calendar rolls an overflowing day into the next month. For example, day 29
            // of a non-leap February becomes March 1, so the month check stops the loop with 28
            // entries.
            this.calendar.set(fullYear, monthValue, i);
            if (this.calendar.get(Calendar.MONTH) != monthValue) {
                break;
            }
            // Each label is the abbreviated weekday followed by the day number, and position i-1
            // still maps to day i.
            final String format = simpleDateFormat.format(this.calendar.getTime());
            if (str == null || i == dayValue) {
                str = format;
            }
            ((List<String>)list2).add(format);
        }
        this.dayField.setItems((List) list2);
        // The remembered label is set as the combo text to restore the day selection.
        this.dayField.setText(str);
    }

    private int getFullYear() {
        // Index 0 of the year list is 1990, matching fillRange(1990, lastYear).
        return this.yearField.getSelectionIndex() + 1990;
    }

    private int getMonthValue() {
        return this.monthField.getSelectionIndex() + 1;
    }

    private int getDayValue() {
        return this.dayField.getSelectionIndex() + 1;
    }

    /**
     * Fills the combo with the decimal strings n to n2 inclusive, so index k holds n + k. For
     * example, fillRange(0, 59) gives 60 entries.
     */
    private static void fillRange(final int n, final int n2, final ComboField comboField) {
        final List<String> list = new ArrayList<String>();
        for (int i = n; i <= n2; ++i) {
            list.add(String.valueOf(i));
        }
        comboField.setItems(list);
    }

    /**
     * Shared scratch calendar used by getDate, applyDate, refreshDays and the hour-label loop.
     */
    private final Calendar calendar;
    private final ChangeDispatcher listeners;
    private final String pattern;
    private Label hourSeparator;
    private Label minuteSeparator;
    private ComboField dayField;
    private ComboField monthField;
    private ComboField yearField;
    private ComboField hourField;
    private ComboField minuteField;
    private ComboField secondField;
    /**
     * Top year of the year list, fixed when createControl runs.
     */
    private int lastYear;
    private boolean updating;
}
