/*
 * Callbacks through which SettingsDialog2 builds, lays out, applies, resets and closes one
 * settings panel.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public interface SettingsController
{
	void onApply();

	void onReset();

	void applySettings(@NotNull MnemonicAssigner assigner);

	Control createControl(@NotNull Composite composite);

	void setEnabled(boolean isSettings);

	void onClose();
}
