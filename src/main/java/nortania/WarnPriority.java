package nortania;

final class WarnPriority extends LogPriority
{

	WarnPriority (String name)
	{
		super (name);
	}

	/**
	 * Forwards to the logger's warn method.
	 */
	public final void log (AppLogger logger, Object message)
	{
		logger.warn (message);
	}

} // End of class WarnPriority
