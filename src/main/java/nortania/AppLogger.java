/*
 * Declares the logging calls used across the code: two level checks, one message method per level,
 * and Exception variants that also take a Throwable.
 */
package nortania;

/**
 * Logging interface.  This is an abstract interface.
 */
public interface AppLogger
{

	boolean isTraceEnabled ();

	boolean isDebugEnabled ();

	void trace(Object msg);

	void debug(Object msg);

	void debugException(Object msg, Throwable ex);

    void info(Object msg);

	void warn(Object msg);

	void warnException(Object msg, Throwable ex);

	void error(Object msg);

	void errorException(Object msg, Throwable ex);

	void fatal(Object msg);

    void fatalException(Object msg, Throwable ex);

} /* interface AppLogger */
