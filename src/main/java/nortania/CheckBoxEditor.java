/*
 * Editor backed by a single SWT check button, created through ClientAreaWrapper inside the
 * composite that a ParentProvider returns. The public constructor uses IdentityParentProvider. The
 * check button is bound to this editor, and its wrapped control becomes the main control. User
 * clicks reach fireChanged through SelectionHandler, and the enabled state is applied through an
 * EnableGroup.
 */
package nortania;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class CheckBoxEditor extends EditorBase {
    private final EnableGroup styler;
    private final Button checkBox;
    private final Control mainControl;

    public CheckBoxEditor(@NotNull String label, @NotNull Composite parent) {
        this(label, new IdentityParentProvider(), parent);
    }

    private CheckBoxEditor(@NotNull String label, @NotNull ParentProvider parentProvider, @NotNull Composite parent) {
        super();
        this.styler = new EnableGroup();
        this.checkBox = com.miratra.sync.gui.ClientAreaWrapper.createCheckButton(label,
                parentProvider.wrapComposite(parent));
        bind(this, checkBox);
        this.mainControl = parentProvider
                .wrapControl(this.checkBox);
        this.checkBox.addSelectionListener(new SelectionHandler(this));
    }

    @Override
    public final Control getPrimaryControl() {
        // There is no separate primary control, so EditorBase.setVisible only toggles the main
        // control.
        return null;
    }

    @Override
    @NotNull
    public final Control getMainControl() {
        Control control;
        if ((control = this.mainControl) == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return control;
        }
    }

    @Override
    protected final void updateState() {
        this.styler.setEnabled(this.checkBox, this.isEnabled());
    }

    @Override
    public final void applyLayout(@NotNull MnemonicAssigner assigner) {
        assigner.addButton(this.checkBox);
    }

    final void applyStyle(@NotNull ChangeListener3 listener) {
        this.styler.addListener(listener);
    }

    public final boolean isChecked() {
        return this.checkBox.getSelection();
    }

    /**
     * SWT's setSelection does not send a Selection event, so listeners are told explicitly, and
     * only when the state actually changes.
     */
    public final void setChecked(boolean checked) {
        if (this.checkBox.getSelection() != checked) {
            this.checkBox.setSelection(checked);
            this.fireChanged();
        }

    }
}
