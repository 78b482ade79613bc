package nortania;

public interface ErrorSink
{

	/**
	 * Receives non-fatal failures together with their cause.
	 */
	void logError (String description, Throwable ex);

	void logFatal (String description, Throwable ex);

} // End of class ErrorSink
