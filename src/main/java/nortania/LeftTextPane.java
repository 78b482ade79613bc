/*
 * Left pane of the merge view, whose top control is supplied by the owning panel's
 * createLeftControl; it finds the factory even while the superclass constructor is still running.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class LeftTextPane extends DiffPane {
    private MergePaneFactory factory;

    LeftTextPane(MergePaneFactory factory, Composite parent, TextColorProvider colorProvider, EditorSettings settings, DiffTextComparator comparator, ColorScheme colorScheme, SyntaxColors syntaxColors) {
        super(hold(factory, parent), colorProvider, settings, comparator, colorScheme, syntaxColors);
        this.factory = factory;
    }

    /**
     * The factory of the pane under construction: the super constructor builds the pane, calling
     * createTopContent, before the constructor body can assign factory.
     */
    private static MergePaneFactory pendingFactory;

    /**
     * Java allows no field assignment before super(), so the factory is parked in the static field
     * here and parent is passed through unchanged as the super argument.
     */
    private static Composite hold(final MergePaneFactory factory, final Composite parent) {
        pendingFactory = factory;
        return parent;
    }

    private MergePaneFactory factory() {
        // Falls back to the parked factory while the constructor body has not yet assigned the
        // field.
        return this.factory != null ? this.factory : pendingFactory;
    }

    @Override
    protected final Control createTopContent(Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            return this.factory().owner.createLeftControl(parent);
        }
    }
}
