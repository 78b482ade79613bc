/*
 * A Runnable that completes a ConfigurationPage's dismissal by calling its base dismiss when run.
 */
package nortania;

final class PageRefresher implements Runnable {
    private ConfigurationPage page;

    PageRefresher(final ConfigurationPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void run() {
        this.page.superDismiss();
    }
}
