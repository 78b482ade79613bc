package nortania;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * Formats dates for the date columns: dates of today and yesterday are named as such and only
 * their time is given, other dates get the date format, which holds the time too.
 */
public final class VerboseDateFormatter {
  @NotNull
  public final String format(@NotNull Date date, @NotNull DateFormat dateFormat, @NotNull DateFormat timeFormat) {
    // Now, in the default time zone and locale, which also apply to the date below.
    final Calendar today = Calendar.getInstance();
    final Calendar day = Calendar.getInstance();
    day.setTime(date);
    final String time = timeFormat.format(date);
    if (isSameDay(day, today)) {
      return "Today " + time;
    }
    // This rolls across year ends, so on January 1 yesterday is December 31 of the previous year.
    today.add(Calendar.DAY_OF_YEAR, -1);
    if (isSameDay(day, today)) {
      return "Yesterday " + time;
    }
    return dateFormat.format(date);
  }

  private static boolean isSameDay(@NotNull Calendar a, @NotNull Calendar b) {
    // The year is compared too, so the same day of another year does not match.
    return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
  }
}
