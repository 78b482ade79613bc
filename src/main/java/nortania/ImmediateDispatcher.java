/*
 * Runs each task synchronously on the calling thread; the tail flag is ignored.
 */
package nortania;

final class ImmediateDispatcher implements Dispatcher {
    @Override
    public final void runLater(boolean tail, Runnable action) {
        action.run();
    }
}
