/*
 * Base editor that pairs a main control with an optional label; no label is created when the text
 * is null, and visibility and enablement changes are applied to both.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.SwtUi;

public abstract class LabeledControl extends EditorBase {
	protected final Label label;
	private String labelText;
	protected LabeledControl(String text, Composite parent) {
		// Widgets are created here, so construction must happen on the SWT thread.
		SwtUi.checkSwtThread();
		labelText = text;
		label = text != null ? GuiUtils.createLabelWithEditor(text, this, parent) : null;
	}

	/**
	 * Returns the label when one exists, otherwise the main control.
	 */
	@NotNull
	public final Control getPrimaryControl() {
		Label label = this.label;
		return label != null ? label : getMainControl();
	}

	public final void setVisible(boolean visible) {
		if (label != null) {
			label.setVisible(visible);
		}

		getMainControl().setVisible(visible);
	}

	protected void updateState() {
		boolean enabled = isEnabled();
		getMainControl().setEnabled(enabled);
		if (label != null) {
			label.setEnabled(enabled);
		}

	}

	public void applyLayout(@NotNull MnemonicAssigner layout) {
		layout.addLabel(this.label);
	}

	public final String getLabelText() {
		return labelText;
	}
}
