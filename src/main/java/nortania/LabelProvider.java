package nortania;

/**
 * Provides row- and column-labels and the mapping of row- and column-indices.
 */
public interface LabelProvider {
    String[] getRowLabels();

    String[] getColumnLabels();

    /**
     * Maps an index to the index shown to the user.
     */
    int mapRow(int index);

    int mapColumn(int index);
}
