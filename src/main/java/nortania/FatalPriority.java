/*
 * Log priority that routes each message to the logger's fatal method.
 */
package nortania;

final class FatalPriority extends LogPriority
{

	FatalPriority (String name)
	{
		super (name);
	}

	public final void log (AppLogger logger, Object message)
	{
		logger.fatal (message);
	}

} // End of class FatalPriority
