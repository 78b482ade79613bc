/*
 * Action that, when performed, refreshes the panel's assigned-shortcut field.
 */
package nortania;

final class DeferredRefresh extends Action2 {
	private AcceleratorPanel owner;

	DeferredRefresh(final AcceleratorPanel panel) {
		super();
		owner = panel;
	}

	@Override
	protected final void performAction() {
		owner.assignedField.refresh();
	}
}
