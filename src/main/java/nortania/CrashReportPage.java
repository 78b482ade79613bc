/*
 * Dialog page that asks whether crash reports may be sent. The reporter helper builds the option
 * control, and the page then applies a condition to it. When the page is dismissed, the helper
 * writes its state into the general settings, reached through the prompt's settings store, before
 * the base class closes the dialog.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class CrashReportPage extends BaseDialog {
    /**
     * Builds the content control and later copies its state into settings; the prompt creates it
     * and also reads its title for the message.
     */
    private GuiUtils crashReporter;
    private CrashReportPrompt prompt;

    CrashReportPage(CrashReportPrompt prompt, int dialogId, String title, String message, DialogOwner parent, GuiUtils crashReporter) {
        super(2144, title, message, parent);
        this.prompt = prompt;
        this.crashReporter = crashReporter;
        // The title given to the base constructor is replaced here by the product name.
        this.setTitle(GuiUtils.getProductName());
    }

    @Override
    @NotNull
    protected final Control createContent(@NotNull Composite parent) {
        // A null parent is rejected with IllegalArgumentException before any control is built.
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            Control control = this.crashReporter.createControl(parent);
            // The condition always holds, so the option starts checked.
            this.crashReporter.applyCondition(new AlwaysTrueCondition(this));
            // A null control from the helper ends with IllegalStateException rather than being
            // returned.
            if (control == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return control;
            }
        }
    }

    @Override
    protected final void fillContent(@NotNull DialogButtonBuilder buttonBuilder) {
        if (buttonBuilder == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Only one button is added, the OK action answering AFFIRMATION, and it becomes the
            // default button, so the page offers no cancel choice.
            this.setDefaultButton(buttonBuilder.addButton(this.getOkAction(), DialogResult.AFFIRMATION));
        }
    }

    protected final void updateState() {
    }

    @Override
    protected final void dismiss() {
        // The choice is saved before the base dismiss closes the dialog.
        this.crashReporter.readState(this.prompt.document.getGeneralSettings().getSelf());
        super.dismiss();
    }
}
