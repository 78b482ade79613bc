/*
 * Abstract log priority whose subclasses each forward a message to one AppLogger method. Six fixed
 * instances run from trace to fatal, and only DEBUG and INFO are public.
 */
package nortania;

public abstract class LogPriority
{

	private static final LogPriority TRACE = new TracePriority ("TRACE");
	public static final LogPriority DEBUG = new DebugPriority ("DEBUG");
	public static final LogPriority INFO = new InfoPriority ("INFO");
	private static final LogPriority WARN = new WarnPriority ("WARN");
	private static final LogPriority ERROR = new ErrorPriority ("ERROR");
	private static final LogPriority FATAL = new FatalPriority ("FATAL");

	/**
	 * Package-private, so only classes in this package can add priorities.
	 */
	LogPriority (String name)
	{
		this.name = name;
	}

	public abstract void log (AppLogger logger, Object message);

	public String toString ()
	{
		return name;
	}

	private final String name;

} // End of class LogPriority
