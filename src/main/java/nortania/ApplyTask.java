/*
 * Closes the view's window first and then runs a command on the session document's command queue
 * with a null SyncProfile.
 */
package nortania;

final class ApplyTask implements Runnable {
    private MainWindow view;
    private SessionController session;

    ApplyTask(PairPanel owner, MainWindow view, SessionController session) {
        this.view = view;
        this.session = session;
    }

    @Override
    public void run() {
        view.closeWindow();
        session.getDocument().getCommandQueue().runCommand((SyncProfile)null);
    }
}
