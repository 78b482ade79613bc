/*
 * Process-wide holder of the current logger factory, which getLogger uses to serve loggers by
 * category. If no factory has been set, the first request installs a ConsoleLoggerFactory.
 */
package nortania;

/**
 * Globally used instance to serve out AppLoggers
 */
public final class LogManager
{

	/**
	 * Fallback starting point for uptime, taken when this class is initialized.
	 */
	private static final long startTime = System.currentTimeMillis ();

    public static synchronized void setFactory (LoggerFactory factory)
    {
		LogManager.factory = factory;
	}

	public static AppLogger getLogger (String category)
    {
        LoggerFactory factory = getFactory ();
		return factory.getLogger (category);
    }

    public static synchronized LoggerFactory getFactory ()
    {
        if (LogManager.factory == null) {
			LogManager.factory = new ConsoleLoggerFactory ();
        }
		return LogManager.factory;
	}

	/**
	 * Uptime counts from the creation of a Log4jLoggerFactory when the factory is one, or when the
	 * factory is a TeeLoggerFactory whose first factory is one. In every other case it counts from
	 * class initialization.
	 */
	public static long getUptimeMillis ()
	{
		if (factory instanceof Log4jLoggerFactory) {
			return System.currentTimeMillis () - ((Log4jLoggerFactory) factory).getCreationTime ();
		} else {
			if (factory instanceof TeeLoggerFactory)
			{
				if (((TeeLoggerFactory) factory).getFirst () instanceof Log4jLoggerFactory)
				{
					return System.currentTimeMillis () - ((Log4jLoggerFactory) ((TeeLoggerFactory) factory).getFirst ()).getCreationTime ();
				}
			}
		}
		return System.currentTimeMillis () - startTime;
	}

	private static LoggerFactory factory = null;

} // End of class LogManager
