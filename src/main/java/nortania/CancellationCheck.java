package nortania;

/**
 * Interface to object that allows to throw {@code CancelledException2} when necessary.
 */
public interface CancellationCheck {
    /**
     * Polled during long operations; true aborts them.
     */
    boolean isCancelled();
}
