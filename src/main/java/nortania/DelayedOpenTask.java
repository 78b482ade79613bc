/*
 * Runnable that carries the startup objects onto the SWT thread and calls NortaNiaMain.openWelcome
 * there, which installs the application menu for the session window. startApplication queues it
 * only on macOS, ahead of OpenFilesTask.
 */
package nortania;

import org.eclipse.swt.widgets.Display;

final class DelayedOpenTask implements Runnable {
    private Display display;
    private SettingsStore document;
    private SessionController session;
    private NortaNiaMain main;

    DelayedOpenTask(NortaNiaMain main, Display display, SettingsStore document, SessionController session) {
        this.main = main;
        this.display = display;
        this.document = document;
        this.session = session;
    }

    @Override
    public final void run() {
        NortaNiaMain.openWelcome(this.main, this.display, this.document, this.session);
    }
}
