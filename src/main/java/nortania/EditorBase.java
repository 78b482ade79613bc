/*
 * Base for form editors. It tracks an enabled flag, keeps a lazily created list of EditorListener
 * callbacks and reports changes through a ListenerNotifier. Subclasses supply the controls, the
 * layout and updateState. fireChanged goes through the notifier's tryRelease, and
 * ListenerNotifier.onRelease is what calls each listener.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class EditorBase {
    private final CountedLock notifier = new ListenerNotifier(this);
    private boolean enabled = true;
    Collection listeners;

    @Nullable
    public abstract Control getPrimaryControl();

    @NotNull
    public abstract Control getMainControl();

    public abstract void applyLayout(@NotNull MnemonicAssigner assigner);

    protected abstract void updateState();

    public static void bind(@NotNull EditorBase editor, @NotNull Control control) {
        // Stores the editor in the control's data under a fixed key, so code that holds only the
        // widget can get back to its editor.
        control.setData("miratra.editor", editor);
    }

    protected EditorBase() {
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final CountedLock getNotifier() {
        return this.notifier;
    }

    public final void addListener(EditorListener listener) {
        // A null listener is ignored. The first listener creates the list, and each later one is
        // checked with GuiUtils.assertTrue against duplicates before it is added.
        if (listener != null) {
            if (this.listeners == null) {
                this.listeners = new ArrayList();
            } else {
                boolean notRegistered = !this.listeners.contains(listener);
                GuiUtils.assertTrue(notRegistered);
            }

            this.listeners.add(listener);
        }
    }

    public boolean hasChanges() {
        return false;
    }

    public void setVisible(boolean visible) {
        Control primaryControl;
        if ((primaryControl = this.getPrimaryControl()) != null) {
            primaryControl.setVisible(visible);
        }

        this.getMainControl().setVisible(visible);
    }

    public final void setEnabled(boolean enabled) {
        // updateState runs only when the flag actually changes.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            this.updateState();
        }

    }

    public void refresh() {
        EditorBase editor;
        editor = this;
        editor.getMainControl();
        com.miratra.sync.gui.WidgetUtils.focusIfNotFocused(editor.getMainControl());
    }

    protected void fireChanged() {
        this.notifier.tryRelease();
    }
}
