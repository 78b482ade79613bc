/*
 * Supplies the encoding spec used to build readers and writers.
 */
package nortania;

public interface EncodingSource {
    EncodingSpec getEncoding();
}
