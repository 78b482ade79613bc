/*
 * Runnable that starts CrashReporter with the build details, the reporter and options given at
 * construction, and the bug report endpoint under the session server URL. The main object passed
 * to the constructor is not kept.
 */
package nortania;

final class BugReportRunnable implements Runnable
{
    private BugReporter reporter;
    private BugReportOptions options;

    BugReportRunnable( NortaNiaMain main, BugReporter reporter, BugReportOptions options )
    {
        this.reporter = reporter;
        this.options = options;
    }

    @Override
    public final void run()
    {
        BuildInfo bi = BuildInfo.getInstance();
        Integer num = bi.getBuildNumber();
        // A missing build number is sent as 0.
        CrashReporter.start(
            bi.getFullVersion(),
            ( ( num ) != null ? ( int ) num : 0 ),
            LogManager.getFactory(),
            this.reporter,
            SessionController.getServerUrl() + "/nortania/bugreport",
            this.options,
            DebugUtils.debugEnabled
        );
    }
}
