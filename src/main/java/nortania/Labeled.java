/*
 * Implemented by objects that can report a text label.
 */
package nortania;

public interface Labeled {
    String label();
}
