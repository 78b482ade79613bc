/*
 * Unchecked exception that carries a given exception as its cause.
 */
package com.miratra.sync.gui;

final class WrappedException extends RuntimeException {
    public WrappedException(final Exception ex) {
        super(ex);
    }
}
