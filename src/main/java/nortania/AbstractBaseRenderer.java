/*
 * Empty abstract subclass of AbstractTableRenderer that adds no members or behaviour of its own.
 */
package nortania;

public abstract class AbstractBaseRenderer extends AbstractTableRenderer {
}
