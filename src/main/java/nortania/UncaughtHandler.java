/*
 * Default uncaught-exception handler that passes each uncaught throwable to the error handler from
 * GuiUtils as a fatal report.
 */
package nortania;

public final class UncaughtHandler implements Thread.UncaughtExceptionHandler
{

	public static void install ()
	{
		Thread.setDefaultUncaughtExceptionHandler (new UncaughtHandler ());
	}

	public static void reportFatal (Throwable ex)
	{
		// A fatal raised while a report is in progress is dropped. Any throwable from the handler
		// is swallowed and the flag is cleared, so reporting cannot recurse.
		if (handling) {
			return;
		}

		handling = true;
		try {
			GuiUtils.getErrorHandler ().logFatal ("Fatal exception occurred", ex);
		} catch (Throwable ignored) {
			// ex discarded
        } finally {
			handling = false;
		}
	}

	public final void uncaughtException (Thread thread, Throwable t)
    {
		reportFatal (t);
	}

	private static boolean handling;

} // End of class UncaughtHandler
