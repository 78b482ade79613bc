/*
 * Mirror of the left block action: a SynchronizeAction with direction flag true, labelled by the
 * owning DiffView's right-block label.
 */
package nortania;

final class RightBlockAction extends SynchronizeAction {
	private DiffView owner;

	RightBlockAction(DiffView owner, AbstractDiffPanel source, AbstractDiffPanel target, DiffView view, boolean flag) {
		super(source, target, view, true);
		this.owner = owner;
	}

	@Override
	protected final String getLabel() {
		return this.owner.actionLabels.getRightBlockLabel();
	}
}
