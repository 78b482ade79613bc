/*
 * Contract for a command that reports whether it is enabled and can be executed.
 */
package nortania;

public interface CompareAction {
    boolean isEnabled();

    void execute();
}
