/*
 * NavigationAction created with true as its first flag, labelled by the owning DiffView's right
 * inner-line label on each getLabel call.
 */
package nortania;

final class RightInnerAction extends NavigationAction {
	private DiffView owner;

	RightInnerAction(DiffView owner, boolean flag, AbstractDiffPanel source, AbstractDiffPanel target, String text) {
		super(true, source, target, text);
		this.owner = owner;
	}

	@Override
	protected final String getLabel() {
		return this.owner.actionLabels.getRightInnerLabel();
	}
}
