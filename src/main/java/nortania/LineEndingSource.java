/*
 * Combines the reader and writer factories with a source of a line separator.
 */
package nortania;

public interface LineEndingSource extends ReaderFactory2, WriterFactory2, LineSeparatorSource {
    LineSeparator getSeparator();
}
