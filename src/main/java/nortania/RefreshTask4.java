/*
 * Labelled action that refreshes the register dialog through RegisterDialog.refresh when
 * performed.
 */
package nortania;

final class RefreshTask4 extends Action2 {

	private RegisterDialog owner;

	RefreshTask4(RegisterDialog owner, String label) {
		super(label);
		this.owner = owner;
	}

	@Override
	protected final void performAction() {
		RegisterDialog.refresh(this.owner);
	}

}
