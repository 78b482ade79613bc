/*
 * Error sink that prints the current thread and the throwable's stack trace to standard error, the
 * same way for errors and fatal reports; the description is not printed.
 */
package nortania;

import java.io.PrintStream;

public final class StderrErrorSink implements ErrorSink
{

	public final void logError (String description, Throwable ex)
	{
		printWithThread (ex, System.err);
	}

	public final void logFatal (String description, Throwable ex)
	{
		printWithThread (ex, System.err);
	}

	private static void printWithThread (Throwable t, PrintStream out)
	{
		out.println (Thread.currentThread ());
		t.printStackTrace (out);
	}

} // End of class StderrErrorSink
