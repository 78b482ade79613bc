package nortania;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;

import org.eclipse.swt.widgets.Table;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A column showing a date of each row through the VerboseDateFormatter: the time alone for today
 * and yesterday, else the date and the time. Attached to its table, the column redraws it at
 * midnight, when "Today" and "Yesterday" move on.
 */
public abstract class AbstractDateColumn extends AbstractTextColumn {
  @NotNull
  private final VerboseDateFormatter formatter;
  /**
   * Two adapters over formatShortDate and formatTime, so the formatter can use subclass formatting
   * as a DateFormat.
   */
  private final DateFormat shortFormat = new FormatAdapter(true);
  private final DateFormat timeFormat = new FormatAdapter(false);
  /**
   * Set by attachTo; stays null until the column is attached.
   */
  private Table table;

  protected AbstractDateColumn(@NotNull final String columnId, @NotNull final VerboseDateFormatter formatter) {
    super(columnId);
    this.formatter = formatter;
  }

  /**
   * The date part of the text.
   */
  public abstract String formatShortDate(Date date);

  /**
   * The time part of the text.
   */
  public abstract String formatTime(Date date);

  /**
   * The date shown for the row, or null for none.
   */
  @Nullable
  protected abstract Date getDate(Object row);

  @Override
  @Nullable
  public final String getText(final Object row) {
    final Date date = getDate(row);
    // A row without a date shows no text.
    return date == null ? null : this.formatter.format(date, this.shortFormat, this.timeFormat);
  }

  /**
   * Redraws the table at every midnight while it exists.
   */
  final void attachTo(@NotNull final Table table) {
    this.table = table;
    scheduleMidnightRedraw();
  }

  private void scheduleMidnightRedraw() {
    final Calendar midnight = Calendar.getInstance();
    // Tomorrow at 00:00:01. The extra second puts the redraw clearly on the new day. add rolls
    // over month and year ends.
    midnight.add(Calendar.DAY_OF_YEAR, 1);
    midnight.set(Calendar.HOUR_OF_DAY, 0);
    midnight.set(Calendar.MINUTE, 0);
    midnight.set(Calendar.SECOND, 1);
    midnight.set(Calendar.MILLISECOND, 0);
    // Worked example: at 22:00:00 the delay is 2 hours and 1 second, which is 7,201,000 ms.
    final long delay = midnight.getTimeInMillis() - System.currentTimeMillis();
    // At least one second, so a clock set back cannot cause a rapid loop. At most
    // Integer.MAX_VALUE, because timerExec takes an int.
    this.table.getDisplay().timerExec((int) Math.min(Math.max(delay, 1000L), Integer.MAX_VALUE), new Runnable() {
      @Override
      public void run() {
        // A disposed table ends the chain; no new timer is scheduled.
        if (table.isDisposed()) {
          return;
        }
        // Clears all rows so their texts are built again against the new day. Each run schedules
        // the next midnight.
        table.clearAll();
        scheduleMidnightRedraw();
      }
    });
  }

  /**
   * Hands formatShortDate or formatTime to the formatter as a DateFormat.
   */
  private final class FormatAdapter extends DateFormat {
    private final boolean shortForm;

    FormatAdapter(final boolean shortForm) {
      this.shortForm = shortForm;
    }

    @Override
    public StringBuffer format(final Date date, final StringBuffer buffer, final FieldPosition position) {
      return buffer.append(this.shortForm ? formatShortDate(date) : formatTime(date));
    }

    /**
     * The texts are for display only; nothing is parsed.
     */
    @Override
    public Date parse(final String source, final ParsePosition position) {
      // Leaving the index unchanged makes DateFormat.parse(String) throw ParseException.
      position.setErrorIndex(position.getIndex());
      return null;
    }
  }
}
