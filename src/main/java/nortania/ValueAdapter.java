/*
 * Links ObjectNode tree nodes to the values they hold. wrap creates a node and setIfChanged
 * replaces its value, while getList and compareValue pass the stored value to the
 * SortedListProvider. Every TreeNode argument is cast to ObjectNode, so any other node type fails
 * with ClassCastException.
 */
package nortania;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ValueAdapter {

	@NotNull private final SortedListProvider converter;

	public List getList(@NotNull TreeNode value) {
		if (value == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		ObjectNode pair = (ObjectNode) value;
		List list = converter.getSortedList(pair.getValue());
		if (list == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return list;
	}

	@NotNull
	public TreeNode wrap(@NotNull Object value) {
		if (value == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return new ObjectNode(value);
	}

	public boolean setIfChanged(@NotNull TreeNode node, @NotNull Object value) {
		if (node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (value == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		ObjectNode pair = (ObjectNode) node;
		// Compares by reference, so an equal but distinct value still counts as a change and is
		// stored.
		if (pair.getValue() != value) {
			pair.setValue(value);
			return true;
		} else {
			return false;
		}
	}

	public int compareValue(@NotNull TreeNode v1, @NotNull Object v2) {
		if (v1 == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (v2 == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		ObjectNode pair = (ObjectNode) v1;
		// The node's stored value is the left operand and v2 the right one, so the sign of the
		// result follows converter.compare.
		return converter.compare(pair.getValue(), v2);
	}

	public ValueAdapter(@NotNull SortedListProvider converter) {
		if (converter == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.converter = converter;
	}

}
