/*
 * Unchecked exception that carries a checked exception as its cause.
 */
package com.miratra.sync.gui;

final class WrappedRuntimeException extends RuntimeException {
    public WrappedRuntimeException(final Exception cause) {
        super(cause);
    }
}
