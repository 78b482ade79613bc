/*
 * Receives the current format, or null when the pattern is invalid.
 */
package nortania;

import java.text.DateFormat;

public interface FormatChangeListener {
    void onFormatChanged(DateFormat format);
}
