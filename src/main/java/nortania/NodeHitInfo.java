package nortania;

import org.eclipse.swt.graphics.Rectangle;
import org.jetbrains.annotations.NotNull;

/**
 * The node of a tree item at a point, and the bounds of that item.
 */
public final class NodeHitInfo {
	@NotNull
	private final TreeNode node;
	@NotNull
	private final Rectangle bounds;

	/**
	 * Package-private, so only code in this package builds hits; both values are kept as given.
	 */
	NodeHitInfo(@NotNull final TreeNode node, @NotNull final Rectangle bounds) {
		this.node = node;
		this.bounds = bounds;
	}

	@NotNull
	public TreeNode getNode() {
		return this.node;
	}

	@NotNull
	public Rectangle getBounds() {
		// Returns the stored Rectangle itself, so changes made by a caller show here too.
		return this.bounds;
	}
}
