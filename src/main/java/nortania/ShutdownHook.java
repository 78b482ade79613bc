/*
 * Thread base class for shutdown work: run calls the subclass's execute. The guarded start ignores
 * a second call, so a hook that ShutdownHooks registers with the runtime and also starts directly
 * is not started twice.
 */
package nortania;

public abstract class ShutdownHook extends Thread {
    private boolean started;

    protected abstract void execute();

    protected ShutdownHook() {
        super("Shutdown-hook");
    }

    /**
     * Without this flag, a second start would throw IllegalThreadStateException.
     */
    public synchronized void start() {
        if (this.started) {
            return;
        }
        this.started = true;
        super.start();
    }

    public void run() {
        this.execute();
    }

}
