/*
 * Marks a Consumer subtype that adds no methods of its own.
 */
package nortania;

public interface ValueConsumer extends Consumer {
}
