/*
 * Block-level SynchronizeAction fixed to direction flag false, labelled by the owning DiffView's
 * left-block label.
 */
package nortania;

final class LeftBlockAction extends SynchronizeAction {
	private DiffView owner;

	LeftBlockAction(DiffView owner, AbstractDiffPanel source, AbstractDiffPanel target, DiffView view, boolean flag) {
		super(source, target, view, false);
		this.owner = owner;
	}

	@Override
	protected final String getLabel() {
		return this.owner.actionLabels.getLeftBlockLabel();
	}
}
