/*
 * Hands out console loggers per category. It creates one on the first request for a name and
 * caches it, so later calls with that name return the same instance.
 */
package nortania;

import java.util.HashMap;
import java.util.Map;

/**
 * Factory of loggers.
 */
public final class ConsoleLoggerFactory implements LoggerFactory
{

    public final AppLogger getLogger(String categoryName)
    {
        // A null category is accepted as a map key and produces the property name
        // "QConsoleLogger.null.minLevel".
        AppLogger result = (AppLogger) this.loggers.get (categoryName);
        if (result == null) {
            result = new ConsoleLogger (categoryName);
            this.loggers.put (categoryName, result);
        }
        return result;
    }

    private final Map loggers = new HashMap ();

} /* End of Class ConsoleLoggerFactory */
