/*
 * Wizard step holding a single checkbox for opting in to automatic crash reports. The checkbox
 * widget is built in createControl, and its state is copied into the shared BooleanListener when
 * the step is deactivated.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class CrashReportingPage extends WizardStep {
    private final GuiUtils crashReportCheckbox;
    private final BooleanListener options;

    public CrashReportingPage(LicensePage parent, BooleanListener options) {
        super("Crash Reporting", parent);
        this.options = options;
        crashReportCheckbox = new GuiUtils("", null, false);
    }

    @Override
    public final String getTitle() {
        return "Please help to improve NortaNia' quality by automatically sending 'crash footprints' " +
                "which do not contain any sensitive information. You can change this option later in the preferences.";
    }

    @Override
    @NotNull
    public final Control createControl(@NotNull Composite parent) {
        final Control control = crashReportCheckbox.createControl(parent);
        // Applied after the widget exists; since the condition always holds, it places no
        // restriction on the checkbox.
        crashReportCheckbox.applyCondition(new CrashReportingCheckListener(this));

        return control;
    }

    @Override
    public final void deactivate() {
        // Copies the checkbox state into options on every deactivation, before the base class
        // handles it.
        crashReportCheckbox.readState(options);

        super.deactivate();
    }
}
