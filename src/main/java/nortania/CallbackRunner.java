/*
 * A Runnable that calls onFailure on a callback; the FileCompare argument is not kept.
 */
package nortania;

final class CallbackRunner implements Runnable {
    private CallbackBase callback;

    CallbackRunner(FileCompare file, CallbackBase callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.onFailure();
    }
}
