/*
 * Stores the date pattern, time pattern and time zone id, and builds cached DateFormat objects
 * from them. getDateFormat combines date and time, as in "yyyy-MM-dd HH:mm". A missing pattern is
 * filled from the locale's short style. A pattern the tokenizer cannot handle falls back to the
 * platform default instance. Each setter drops only the caches that depend on it. Only the three
 * strings are persisted.
 */
package nortania;

import java.text.DateFormat;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

public class DateFormatSettings implements Persistable, DateFormatProvider {
    /**
     * Registers this class under the name "DateFormatSettings", with a factory, for reading and
     * writing.
     */
    public static ObjectNameRegistry createConfig() {
        CreatorRegistry registry = new CreatorRegistry();
        registry.register("DateFormatSettings", DateFormatSettings.class, new DateFormatSettingsFactory());
        return registry;
    }

    private String timePattern;
    private String datePattern;
    private String timeZoneId;
    private DateFormat dateFormat;
    private DateFormat timeFormat;
    private TimeZone timeZone;

    @Override
    public final DateFormat getDateFormat() {
        if (dateFormat == null) {
            ensureDatePattern();
            ensureTimePattern();
            // The combined pattern is the date pattern, one space, then the time pattern, for
            // example "dd.MM.yyyy HH:mm".
            dateFormat = NumericTokenizer.createDateFormat(datePattern + ' ' + timePattern);

            if (dateFormat == null) {
                dateFormat = DateFormat.getDateTimeInstance();
            }
            dateFormat = applyTimeZone(dateFormat);
        }

        return dateFormat;
    }

    @Override
    public final DateFormat getTimeFormat() {
        if (timeFormat == null) {
            ensureTimePattern();
            timeFormat = NumericTokenizer.createDateFormat(timePattern);

            if (timeFormat == null) {
                timeFormat = DateFormat.getTimeInstance();
            }
            timeFormat = applyTimeZone(timeFormat);
        }

        return timeFormat;
    }

    public final String getDatePattern() {
        ensureDatePattern();
        return datePattern;
    }

    /**
     * Only the combined format uses the date pattern, so the time format cache stays.
     */
    public final void setDatePattern(String datePattern) {
        this.datePattern = datePattern;
        this.dateFormat = null;
    }

    public final String getTimePattern() {
        ensureTimePattern();
        return timePattern;
    }

    /**
     * Both caches use the time pattern, so both are dropped.
     */
    public final void setTimePattern(String timePattern) {
        this.timePattern = timePattern;
        this.dateFormat = null;
        this.timeFormat = null;
    }

    private void ensureTimePattern() {
        if (timePattern == null) {
            timePattern = NumericTokenizer.normalizePattern(DateFormat.getTimeInstance(DateFormat.SHORT), "HH:mm:ss");
        }
    }

    private void ensureDatePattern() {
        if (datePattern == null) {
            datePattern = NumericTokenizer.normalizePattern(DateFormat.getDateInstance(DateFormat.SHORT), "yyyy-MM-dd");
        }
    }

    /**
     * Resolves the zone once and caches it. A null or empty id means the default zone, and any
     * other id goes through TimeZone.getTimeZone. The zone is set before the format is wrapped.
     */
    private DateFormat applyTimeZone(DateFormat dateFormat) {
        if (timeZone == null) {
            if (timeZoneId == null) {
                timeZoneId = "";
            }
            if (timeZoneId.length() > 0) {
                timeZone = TimeZone.getTimeZone(timeZoneId);
            } else {
                timeZone = TimeZone.getDefault();
            }
        }
        dateFormat.setTimeZone(timeZone);
        return NumericTokenizer.wrapDateFormat(dateFormat);
    }

    @Override
    public final void write(@NotNull ValueWriter valueWriter) {
        valueWriter.setString("datePattern", datePattern);
        valueWriter.setString("timePattern", timePattern);
        valueWriter.setString("timeZone", timeZoneId);
    }

    @Override
    public final void read(@NotNull ValueReader valueReader) throws StorageException {
        datePattern = valueReader.getString("datePattern", (String) null);
        timePattern = valueReader.getString("timePattern", (String) null);
        timeZoneId = valueReader.getString("timeZone", (String) null);
    }
}
