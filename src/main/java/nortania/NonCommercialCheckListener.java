/*
 * Lets the OK action of the non-commercial dialog close it only while the confirmation checkbox is
 * checked, rechecked on each change of the checkbox.
 */
package nortania;

final class NonCommercialCheckListener implements EditorListener {

	private CheckBoxEditor checkbox;

	private NonCommercialLicensePage page;

	NonCommercialCheckListener(NonCommercialLicensePage page, CheckBoxEditor checkbox) {
		this.page = page;
		this.checkbox = checkbox;
	}

	@Override
	public final void onChanged(EditorBase source) {
		if (source == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		this.page.confirmCheck.setCloseable(this.checkbox.isChecked());
	}

}
