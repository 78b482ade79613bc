/*
 * Supplies a DiffConnectorPainter, registered under "left-right", with what it needs to draw
 * connectors between the two panes of a DiffView: the split canvas, both panes, the counterpart of
 * a block and the fill colour for a change kind. Counterparts come from each LinkedBlockKey's
 * peer, and colours come from a ColorScheme, with dark variants for the right side and plain ones
 * for the left. Null arguments or null results fail fast with IllegalArgumentException or
 * IllegalStateException instead of reaching the painter.
 */
package nortania;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;

final class DiffPaintProvider extends DiffConnectorPainter {
	private final ColorScheme colors;
	private DiffView owner;

	DiffPaintProvider(DiffView owner, ColorScheme colors) {
		super("left-right");
		this.owner = owner;
		this.colors = colors;
	}

	@Override
	protected final DiffCanvas getCanvas() {
		return this.owner.getSplitComposite();
	}

	@NotNull
	@Override
	protected final DiffBlock2 getRightCounterpart(DiffBlock2 block) {
		// The cast assumes every block handed in is a LinkedBlockKey; any other DiffBlock2 fails
		// here with ClassCastException.
		LinkedBlockKey b = (LinkedBlockKey) block;
		if (b == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			// The same peer lookup serves both directions, so a block's counterpart is found the
			// same way whether it sits on the left or the right.
			LinkedBlockKey peer = b.getPeer();
			if (peer == null) {
				throw new IllegalStateException("@NotNull method must not return null");
			} else {
				return peer;
			}
		}
	}

	@NotNull
	@Override
	protected final DiffBlock2 getLeftCounterpart(DiffBlock2 block) {
		LinkedBlockKey b = (LinkedBlockKey) block;
		if (b == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			LinkedBlockKey peer = b.getPeer();
			if (peer == null) {
				throw new IllegalStateException("@NotNull method must not return null");
			} else {
				return peer;
			}
		}
	}

	@NotNull
	@Override
	protected final AbstractDiffPanel getRightPanel() {
		// A null right pane is reported as IllegalStateException rather than returned to the
		// painter.
		DiffPanelBase panel = this.owner.rightPane;
		if (panel == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return panel;
		}
	}

	@NotNull
	@Override
	protected final AbstractDiffPanel getLeftPanel() {
		DiffPanelBase panel = this.owner.leftPane;
		if (panel == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return panel;
		}
	}

	@NotNull
	@Override
	protected final Color getRightColor(ToggleState kind) {
		LineChangeKind lineChangeKind = (LineChangeKind) kind;
		if (lineChangeKind == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (lineChangeKind.isInserted()) {
			Color color = this.colors.getAddedDarkColor();
			if (color != null) {
				return color;
			}
		} else if (lineChangeKind.isDeleted()) {
			Color color = this.colors.getRemovedDarkColor();
			if (color != null) {
				return color;
			}
		} else {
			// Every kind must be inserted, removed or modified; any other kind throws
			// WrappedRuntimeException.
			if (!lineChangeKind.isModified()) {
				throw new WrappedRuntimeException();
			}

			Color color = this.colors.getModifiedDarkColor();
			if (color != null) {
				return color;
			}
		}

		// Reached only when the scheme returned a null colour for the matched kind.
		throw new IllegalStateException("@NotNull method must not return null");
	}

	@NotNull
	@Override
	protected final Color getLeftColor(ToggleState kind) {
		LineChangeKind lineChangeKind = (LineChangeKind) kind;
		if (lineChangeKind == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (lineChangeKind.isInserted()) {
			Color color = this.colors.getAddedColor();
			if (color != null) {
				return color;
			}
		} else if (lineChangeKind.isDeleted()) {
			Color color = this.colors.getRemovedColor();
			if (color != null) {
				return color;
			}
		} else {
			if (!lineChangeKind.isModified()) {
				throw new WrappedRuntimeException();
			}

			Color color = this.colors.getModifiedColor();
			if (color != null) {
				return color;
			}
		}

		throw new IllegalStateException("@NotNull method must not return null");
	}
}
