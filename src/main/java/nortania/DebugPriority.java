/*
 * Log priority that routes each message to the logger's debug method.
 */
package nortania;

final class DebugPriority extends LogPriority
{

	DebugPriority (String name)
	{
		super (name);
	}

	public final void log (AppLogger logger, Object message)
	{
		logger.debug (message);
	}

} // End of class DebugPriority
