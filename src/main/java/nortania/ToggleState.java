/*
 * Reports whether a previous and a next target exist.
 */
package nortania;

public interface ToggleState {
    boolean hasPrevious();
    boolean hasNext();
}
