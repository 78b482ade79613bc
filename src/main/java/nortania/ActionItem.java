/*
 * Pairs a DelimitedTextField with an ActionButton and forwards most calls to the field. The
 * constructor creates the button in the parent composite, and the button's buildButton hook calls
 * back into execute, which each subclass implements. The enabled state is kept here and pushed to
 * both the field and the button. Layout registers the field first and then the button with a
 * MnemonicAssigner.
 */
package nortania;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public abstract class ActionItem {
    private final ButtonControl button;
    protected final DelimitedTextField target;
    private boolean enabled;
    private boolean visible;

    protected abstract void execute();

    protected ActionItem(@NotNull DelimitedTextField target, @NotNull Image image, @NotNull String text, @NotNull Composite parent) {
        super();
        this.enabled = true;
        this.visible = true;
        this.target = target;
        this.button = new ActionButton(this, image, text);
        this.button.createButton(parent);
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Acts only on a real change. Disabling the item hides the button rather than greying it,
     * because the button is shown only while enabled and visible are both true.
     */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            ActionItem item;
            (item = this).target.setEnabled(item.enabled);
            item.button.setVisible(item.enabled && item.visible);
        }

    }

    public final void setTitle(String title) {
        this.target.setValue(title);
    }

    public final void refresh() {
        this.target.initialize();
    }

    public final void addTo(MnemonicAssigner assigner) {
        this.target.applyLayout(assigner);
        assigner.addButton(this.getButton());
    }

    public final void updateView() {
        this.target.refresh();
    }

    public final DelimitedTextField getTarget() {
        return this.target;
    }

    @NotNull
    public final Button getButton() {
        Button result;
        if ((result = this.button.getButton()) == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return result;
        }
    }

    public final Control getControl() {
        return this.target.getFocusControl();
    }

    public final void addListener(@NotNull EditorListener listener) {
        this.target.addListener(listener);
    }
}
