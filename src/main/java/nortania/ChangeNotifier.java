package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Notifies any listeners about changes to {@link FileDiffNode}s.
 * @see ChangeListener
 */
public final class ChangeNotifier {
	/**
	 * Guarded by this object's monitor, and so are all other members.
	 */
	private final List listeners = new ArrayList();
	private int batchDepth;

	public synchronized void addListener(final ChangeListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		listeners.add(listener);
	}

	/**
	 * Signalize begin of batch mode. Nested calls are counted.
	 */
	public synchronized void beginBatch() {
		// Batches nest: only the outermost endBatch notifies the listeners.
		batchDepth++;
	}
	
	/**
	 * Signalize end of batch mode. When the outermost batch ends, all listeners are notified.
	 */
	public synchronized void endBatch() {
		batchDepth--;
		// An endBatch without a matching beginBatch drives the depth below 0 and fails this
		// assert.
		GuiUtils.assertTrue(batchDepth >= 0);
		if (batchDepth == 0) {
			for(Iterator i = listeners.iterator(); i.hasNext();) {
				ChangeListener listener = (ChangeListener) i.next();
				listener.onBatchEnd();
			}
		}
	}
	
	/**
	 * Notify listeners about file change.		
	 * @param node - changed file node
	 * @param modified - true if node was modified
	 */
	public synchronized void notifyChanged(final FileDiffNode node, final boolean modified) {
		if (node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		for(Iterator i = listeners.iterator(); i.hasNext();) {
			ChangeListener listener = (ChangeListener) i.next();
			// Listeners are called while the lock is held and learn whether a batch is open, so
			// they can hold updates back until onBatchEnd.
			listener.onItemChanged(node, modified, batchDepth > 0);
		} 
	}
}
