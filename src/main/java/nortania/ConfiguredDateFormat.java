/*
 * An abstract date column that formats dates and times with two DateFormat objects. It takes both
 * from the host's provider once, in the constructor, and keeps them. Later changes in the provider
 * are therefore not seen by an existing column.
 */
package nortania;

import java.text.DateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

public abstract class ConfiguredDateFormat extends AbstractDateColumn {
    private final DateFormat dateFormat;
    private final DateFormat timeFormat;

    protected ConfiguredDateFormat(@NotNull String columnId, @NotNull DateFormatHost host) {
        // The host supplies both the context passed to the superclass and the provider of the two
        // formats.
        super(columnId, host.getContext());
        DateFormatProvider provider = host.getFormatProvider();
        this.dateFormat = provider.getDateFormat();
        this.timeFormat = provider.getTimeFormat();
    }

    @Override
    public final String formatShortDate(Date date) {
        return dateFormat.format(date);
    }

    @Override
    public final String formatTime(Date date) {
        return timeFormat.format(date);
    }
}
