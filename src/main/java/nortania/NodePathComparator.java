package nortania;

import java.util.Comparator;

/**
 * Orders node paths as the tree shows them: level by level by the index of the node among its
 * siblings; a path comes before the paths below it.
 */
final class NodePathComparator implements Comparator {
	private final TreeViewBase view;

	NodePathComparator(final TreeViewBase view) {
		this.view = view;
	}

	@Override
	public final int compare(final Object o1, final Object o2) {
		final NodePath path1 = (NodePath) o1;
		final NodePath path2 = (NodePath) o2;
		final int length = Math.min(path1.size(), path2.size());
		// Starts at 1 so that the node at i - 1 can serve as the parent for sibling indexes.
		for (int i = 1; i < length; i++) {
			final TreeNode node1 = path1.getNode(i);
			final TreeNode node2 = path2.getNode(i);
			if (node1 != node2) {
				// All earlier nodes are equal, so this parent is the parent of both differing
				// nodes.
				final TreeNode parent = path1.getNode(i - 1);
				return CompareUtils.compareInts(parent.indexOfChild(node1), parent.indexOfChild(node2));
			}
		}
		// One path is a prefix of the other, so the shorter one (the ancestor) sorts first.
		return CompareUtils.compareInts(path1.size(), path2.size());
	}
}
