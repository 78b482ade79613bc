/*
 * Forwards each change of the license agreement checkbox to the owning wizard page, which then
 * recomputes which of its controls are enabled.
 */
package nortania;

final class AgreementChangeListener implements EditorListener {

	private LicenseWizardPage owner;

	AgreementChangeListener(LicenseWizardPage owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged(EditorBase source) {
		if (source == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		this.owner.updateButtons();
	}

}
