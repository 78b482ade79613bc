package nortania;

/**
 * Gives the line separator to write; LineEnding and the codecs of LineEndingSource both supply one.
 */
public interface LineSeparatorSource {
    /**
     * May be null when no single separator applies.
     */
    LineSeparator getSeparator();
}
