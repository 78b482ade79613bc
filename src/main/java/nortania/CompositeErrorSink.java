/*
 * Error sink that passes each report to two other sinks in order, first and then second.
 */
package nortania;

public final class CompositeErrorSink implements ErrorSink
{

	public CompositeErrorSink (ErrorSink first, ErrorSink second)
	{
		// Both sinks are required, and a null one is rejected here instead of failing on the first
		// report.
		if (first == null)
			throw new IllegalArgumentException ("Argument 0 for @NotNull parameter must not be null");
		if (second == null)
			throw new IllegalArgumentException ("Argument 1 for @NotNull parameter must not be null");
		this.first = first;
		this.second = second;
	}

	public final void logError (String description, Throwable ex)
	{
		// If the first sink throws, the second is never reached for that report.
		this.first.logError (description, ex);
		this.second.logError (description, ex);
	}

	public final void logFatal (String description, Throwable ex)
	{
		this.first.logFatal (description, ex);
		this.second.logFatal (description, ex);
	}

	private final ErrorSink first;

	private final ErrorSink second;

} // End of class CompositeErrorSink
