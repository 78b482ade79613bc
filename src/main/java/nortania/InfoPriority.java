/*
 * Log priority that routes each message to the logger's info method.
 */
package nortania;

final class InfoPriority extends LogPriority
{

	InfoPriority (String name)
	{
		super (name);
	}

	public final void log (AppLogger logger, Object message)
	{
		logger.info (message);
	}

} // End of class InfoPriority
