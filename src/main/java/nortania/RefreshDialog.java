/*
 * Dialog that shows the compare options before a refresh and writes the edits back to the given
 * CompareOptions on dismiss.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class RefreshDialog extends AbstractActionDialog
	{
	private final CompareOptionsPanel optionsPanel=new CompareOptionsPanel();
	private final CompareOptions options;

	public RefreshDialog(
			final @NotNull CompareOptions options,
			final @NotNull DialogOwner owner)
		{
		// The first argument is passed unchanged to AbstractActionDialog.
		super(2160,owner);
		this.options=options;
		setTitle("Refresh");
		}

	@Override
	protected final void dismiss()
		{
		// If saving the settings throws SyncException, the error is shown and the return skips
		// super.dismiss, so the dialog stays open for the user to correct the input.
		try
			{
			this.optionsPanel.saveSettings(this.options);
			}
		catch (final SyncException exc)
			{
			GuiUtils.showError(exc,getOwner());
			return;
			}
		super.dismiss();
		}

	@Override
	protected final @NotNull Control createContent(final @NotNull Composite parent)
		{
		final Control control=this.optionsPanel.createControl(parent);
		// The panel's control must exist before the settings can be loaded into it.
		this.optionsPanel.loadSettings(this.options);
		this.optionsPanel.bindTo(MnemonicAssigner.createImmediate());
		if (control==null)
			throw new IllegalStateException("@NotNull method must not return null");// $NON-NLS-1$
		return control;
		}
	}
