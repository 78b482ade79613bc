package nortania;

/**
 * Listener which gets notified about {@link FileDiffNode} changes.
 */
public interface ChangeListener {
	/**
	 * Called when node finished changes.
	 * @param node - changed file node
	 * @param modified - true if node was modified
	 * @param batch - true if update is performed in batch mode, false otherwise
	 */
	void onItemChanged(FileDiffNode node, boolean modified, boolean batch);
	/**
	 * Called when batch mode was ended.
	 */
	void onBatchEnd();
}
