/*
 * Error sink that sends errors and fatal reports, with their throwable, to the "assertions"
 * logger, which it fetches from LogManager on each call.
 */
package nortania;

public final class AssertionErrorSink implements ErrorSink
{

	public final void logError (String description, Throwable ex)
	{
		LogManager.getLogger ("assertions").errorException (description, ex);
	}

	public final void logFatal (String description, Throwable ex)
	{
		LogManager.getLogger ("assertions").fatalException (description, ex);
	}

} // End of class AssertionErrorSink
