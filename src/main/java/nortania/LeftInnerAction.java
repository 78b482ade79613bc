/*
 * NavigationAction created with false as its first flag, labelled by the owning DiffView's left
 * inner-line label on each getLabel call.
 */
package nortania;

final class LeftInnerAction extends NavigationAction {
	private DiffView owner;

	LeftInnerAction(DiffView owner, boolean flag, AbstractDiffPanel source, AbstractDiffPanel target, String text) {
		super(false, source, target, text);
		this.owner = owner;
	}

	@Override
	protected final String getLabel() {
		return this.owner.actionLabels.getLeftInnerLabel();
	}
}
