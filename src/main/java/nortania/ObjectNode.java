package nortania;

import org.jetbrains.annotations.Nullable;

/**
 * A tree node holding a value; changing the value tells the tree.
 */
public class ObjectNode extends TreeNode {
	@Nullable
	private Object value;

	public ObjectNode(@Nullable final Object value) {
		this.value = value;
	}

	@Nullable
	public final Object getValue() {
		return this.value;
	}

	/**
	 * Notifies on every call, even when the new value equals the old one.
	 */
	public final void setValue(@Nullable final Object value) {
		this.value = value;
		notifyChanged();
	}

	/**
	 * Lets the tree show the node again, e.g. after what its value stands for has changed.
	 */
	public final void updateState() {
		notifyChanged();
	}

	@Override
	public String toString() {
		// A null value shows as "null".
		return String.valueOf(this.value);
	}
}
