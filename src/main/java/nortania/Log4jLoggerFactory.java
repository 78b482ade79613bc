/*
 * Logger factory backed by log4j. configure loads a log4j properties file and only then creates
 * the factory. The factory wraps log4j loggers in Log4jLogger and caches them by category name. It
 * records its creation time so that LogManager can measure uptime from when log4j was set up.
 */
package nortania;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public final class Log4jLoggerFactory implements LoggerFactory
{

	public static Log4jLoggerFactory configure (File propertiesFile)
    {
		if (propertiesFile == null)
			throw new IllegalArgumentException ("Argument 0 for @NotNull parameter must not be null");
        // Configuration has to come first, because the constructor already logs through the root
        // logger.
        PropertyConfigurator.configure (propertiesFile.getAbsolutePath ());
        return new Log4jLoggerFactory ();
    }

    private Log4jLoggerFactory()
    {
		// This goes through getLogger, so the root logger is cached under the empty name before
		// creationTime is assigned.
		getLogger ("").info ("Log4J logger created.");
        this.creationTime = System.currentTimeMillis ();
	}

	public final AppLogger getLogger(String categoryName)
    {
		// Null and the empty string both select the root logger and share one cache entry.
		if (categoryName == null)
			categoryName = "";
        AppLogger result = (AppLogger) this.loggers.get (categoryName);
        if (result == null)
        {
            Logger logger;
            if (categoryName.length () > 0) {
                logger = Logger.getLogger (categoryName);
            } else {
                // The empty category name selects the root logger.
                logger = Logger.getRootLogger ();
            }
            // The check avoids building the debug string when the internal category is not at
            // debug level.
            if (getInternalLogger ().isDebugEnabled ()) {
                getInternalLogger ().debug ("Category '" + categoryName + "' : " + logger.getEffectiveLevel ());
            }
			result = new Log4jLogger (logger);
            this.loggers.put (categoryName, result);
        }
        return result;
    }

	public final long getCreationTime ()
    {
		return this.creationTime;
	} // End of Log4jLoggerFactory::getCreationTime

	/**
	 * Created lazily on the first cache miss and reused afterwards.
	 */
	private Logger getInternalLogger()
    {
        if (this.internalLogger == null) {
            this.internalLogger = Logger.getLogger ("q.log4j");
        }
        return this.internalLogger;
    }

    private final Map loggers = new HashMap ();
	private final long creationTime;
    private Logger internalLogger;

} /* End of Class Log4jLoggerFactory */
