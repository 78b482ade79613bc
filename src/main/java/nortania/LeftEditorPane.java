package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Left pane; its content comes from DiffView.createLeftControl, and both read-only and locked
 * follow the owner's readOnly flag.
 */
final class LeftEditorPane extends DiffPanelBase {
    private SplitPaneHost owner;

    LeftEditorPane(SplitPaneHost splitPane, Composite composite, DiffColorProvider colorProvider, EditorSettings settings, DefaultDiffSettings diffSettings, ColorScheme palette, SyntaxColors colors) {
        super(composite, colorProvider, settings, diffSettings, palette, colors);
        this.owner = splitPane;
    }

    @Override
    protected final BorderedCanvas createCanvas(@NotNull Composite composite, @NotNull ColorScheme panelStyle) {
        if (composite == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (panelStyle == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            return new LineNumberRuler(composite, this, panelStyle);
        }
    }

    @Override
    protected final Control createContent(@NotNull Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return this.owner.view.createLeftControl(composite);
    }

    @Nullable
    @Override
    protected final Boolean getFocusOverride() {
        // When showFirst is set this side returns FALSE and the right side returns TRUE; null
        // means no override.
        if (this.owner.showFirst) {
            return Boolean.FALSE;
        }
        return null;
    }

    @Override
    protected final boolean isReadOnly() {
        return this.owner.readOnly;
    }

    @Override
    protected final boolean isLocked() {
        return this.owner.readOnly;
    }
}
