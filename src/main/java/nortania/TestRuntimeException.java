/*
 * Unchecked exception with the message "test-message" wrapping the given cause, thrown by the
 * crash test code.
 */
package nortania;

final class TestRuntimeException extends RuntimeException {
    TestRuntimeException(Throwable t) {
        super("test-message",t);
    }
}
