package nortania;

final class TracePriority extends LogPriority
{

	TracePriority (String name)
    {
		super (name);
	}

    /**
     * Forwards to the logger's trace method.
     */
    public final void log (AppLogger logger, Object message)
    {
		logger.trace (message);
	} // End of TracePriority::log

} // End of class TracePriority
