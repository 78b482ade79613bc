package nortania;

import org.apache.log4j.Logger;

final class Log4jLogger implements AppLogger
{

	/**
	 * Rejects null so every method can call the wrapped logger directly.
	 */
	public Log4jLogger(Logger logger)
    {
		if (logger == null)
			throw new IllegalArgumentException ("Argument 0 for @NotNull parameter must not be null");
		this.logger = logger;
	} // End of Log4jLogger::Log4jLogger

	public final boolean isTraceEnabled ()
    {
		return logger.isTraceEnabled ();
	}

	public final boolean isDebugEnabled ()
    {
		return logger.isDebugEnabled ();
	}

	/**
	 * Each method forwards to the log4j method of the same level; log4j applies the level
	 * filtering.
	 */
	public final void trace (Object message) {logger.trace (message);}

	public final void debug (Object message) {
		logger.debug (message);
	}

	/**
	 * The throwable is passed to log4j, which prints its stack trace.
	 */
	public final void debugException (Object message, Throwable t)
    {
		logger.debug (message, t);
	} // End of Log4jLogger::debugException

	public final void info (Object message)
    {
		logger.info (message);
	} // End of Log4jLogger::info

	public final void warn (Object message)
    {
		logger.warn (message);
	} // End of Log4jLogger::warn

	public final void warnException (Object message, Throwable t)
    {
		logger.warn (message, t);
	} // End of Log4jLogger::warnException

	public final void error (Object message)
    {
		logger.error (message);
	} // End of Log4jLogger::error

	public final void errorException (Object message, Throwable ex)
    {
		logger.error (message, ex);
	} // End of Log4jLogger::errorException

	public final void fatal (Object message)
    {
		logger.fatal (message);
	} // End of Log4jLogger::fatal

	public final void fatalException (Object message, Throwable ex)
    {
		logger.fatal (message, ex);
	} // End of Log4jLogger::fatalException

	private final Logger logger;
} // End of class Log4jLogger
