/*
 * Log priority that routes each message to the logger's error method.
 */
package nortania;

final class ErrorPriority extends LogPriority
{

	ErrorPriority (String name)
	{
		super (name);
	}

	public final void log (AppLogger logger, Object message)
	{
		logger.error (message);
	}

} // End of class ErrorPriority
