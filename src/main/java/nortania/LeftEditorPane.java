/*
 * Builds the left pane of the split view: a line-number ruler as bottom content and, on top, the
 * control the owning view's createLeftControl returns, with visibility answers taken from the
 * owner's showFirst and readOnly flags. These hooks run from DiffPanelBase's constructor before
 * the owner field is set, so they reach the owner through owner().
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class LeftEditorPane extends DiffPanelBase {
    private SplitPaneHost owner;

    LeftEditorPane(SplitPaneHost splitPane, Composite composite, DiffColorProvider colorProvider, EditorSettings settings, DefaultDiffSettings diffSettings, ColorScheme palette, SyntaxColors colors) {
        super(hold(splitPane, composite), colorProvider, settings, diffSettings, palette, colors);
        this.owner = splitPane;
    }

    /**
     * The owner of the pane under construction: the super constructor builds the pane, calling the
     * hooks below, before the constructor body can assign owner.
     */
    private static SplitPaneHost pendingOwner;

    /**
     * Runs while the arguments of the super call are evaluated, the only point before super where
     * the owner can be recorded; the composite is passed through unchanged.
     */
    private static Composite hold(final SplitPaneHost splitPane, final Composite composite) {
        pendingOwner = splitPane;
        return composite;
    }

    /**
     * Inside the super constructor the field is still null, so pendingOwner answers; after
     * construction the field does.
     */
    private SplitPaneHost owner() {
        return this.owner != null ? this.owner : pendingOwner;
    }

    @Override
    protected final BorderedCanvas createBottomContent(@NotNull Composite composite, @NotNull ColorScheme panelStyle) {
        if (composite == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (panelStyle == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            return new LineNumberRuler(composite, this, panelStyle);
        }
    }

    @Override
    protected final Control createTopContent(@NotNull Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return owner().view.createLeftControl(composite);
    }

    @Nullable
    @Override
    protected final Boolean getDefaultVisibility() {
        // With showFirst set, the left pane answers FALSE and the right pane answers TRUE;
        // otherwise the answer is null.
        if (owner().showFirst) {
            return Boolean.FALSE;
        }
        return null;
    }

    @Override
    protected final boolean isTopRequired() {
        // Both top-content hooks follow the owner's readOnly flag.
        return owner().readOnly;
    }

    @Override
    protected final boolean isDefaultVisible() {
        return owner().readOnly;
    }
}
