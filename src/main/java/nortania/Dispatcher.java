/*
 * Schedules tasks through runLater; IMMEDIATE runs each at once on the caller.
 */
package nortania;

public interface Dispatcher {
    void runLater(boolean immediate, Runnable task);

    Dispatcher IMMEDIATE = new ImmediateDispatcher();
}
