/*
 * Recomputes the wizard page's enabled controls whenever one of the three license option fields
 * changes, so the file chooser and browser button stay in step.
 */
package nortania;

final class ValidationChangeListener implements EditorListener {

	private LicenseWizardPage owner;

	ValidationChangeListener(LicenseWizardPage owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged(EditorBase source) {
		if (source == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		this.owner.updateButtons();
	}

}
