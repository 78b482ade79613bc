/*
 * Registers the splash listener when run.
 */
package nortania;

final class StartupHook implements Runnable {
    @Override
    public void run() {
        AppPaths.registerSplashListener();
    }
}
