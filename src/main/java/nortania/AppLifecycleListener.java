/*
 * Window listener for the welcome window that clears the session's splash reference on close, so
 * the next showWelcome call builds a new window.
 */
package nortania;

final class AppLifecycleListener implements com.miratra.sync.gui.WindowLifecycleListener {
    private SessionController app;

    AppLifecycleListener(SessionController app) {
        this.app = app;
    }

    @Override
    public final void onOpened() {
    }

    @Override
    public final void onClosed() {
        this.app.splash = null;
    }

    @Override
    public final void onActivated() {
    }
}
