/*
 * Supplies the date format and the time format used for display.
 */
package nortania;

import java.text.DateFormat;

public interface DateFormatProvider {
    DateFormat getDateFormat();

    DateFormat getTimeFormat();
}
