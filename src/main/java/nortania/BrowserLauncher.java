/*
 * Opens a URL in the user's web browser by choosing a launch command for the platform and handing
 * it to the inherited launchAsync, together with the BugReportOptions given at construction.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class BrowserLauncher extends BrowserLauncher2 {
    private final BugReportOptions context;
    /**
     * Read once when the class loads; when non-null it overrides every platform choice below and
     * is run with the URL as its only argument.
     */
    private static final String browserCommand = SystemProperties.getProperty("browserCommand", null);

    public BrowserLauncher(@NotNull BugReportOptions context) {
        super();
        this.context = context;
    }

    @Override
    public final boolean tryLaunch(@NotNull String url) {
        if (browserCommand != null) {
            launchAsync(context, browserCommand, url);
            return true;
        }
        else if (Platform.isWindows()) {
            launchAsync(context, "rundll32", "url.dll,FileProtocolHandler", url);
            return true;
        }
        else if (Platform.isMacOs()) {
            launchAsync(context, "/usr/bin/open", url);
            return true;
        }
        else {
            // Candidates are tried in this order and the first one found wins, so xdg-open is
            // preferred over any named browser.
            final String[] browsers = new String[]{"xdg-open", "firefox", "opera", "konqueror", "epiphany", "mozilla","netscape"};
            String browser = null;
            for (final String curBrowser: browsers) {
                // Uses the Unix which command; a true result from runCommand selects this
                // candidate.
                if (runCommand("which", curBrowser)) {
                    browser = curBrowser;
                    break;
                }
            }

            if (browser == null) {
                LOG.warn("Could not find web browser");
                // Only this branch reports failure; every other branch returns true as soon as
                // launchAsync has been called.
                return false;
            }
            else {
                launchAsync(context, browser, url);
                return true;
            }
        }
    }
}
