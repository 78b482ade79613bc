/*
 * Checked exception raised while comparing diff elements, optionally wrapping a cause.
 */
package nortania;

public class DiffException extends Exception {
    public DiffException() {
        super();
    }

    public DiffException(Throwable cause) {
        super(cause);
    }
}
