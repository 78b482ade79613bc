package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * LeftPane provides the left side of the diff view
 */
final class LeftPane extends DiffPane {
    /**
     * Factory whose owner panel builds the widget; it is read only when createTopContent runs, not in
     * the constructor.
     */
    private MergePaneFactory paneBuilder;

    /**
     * @param paneBuilder The parent pane builder
     */
    LeftPane(MergePaneFactory paneBuilder, final Composite parent, TextColorProvider colorProvider, EditorSettings editorSettings, DiffTextComparator comparator, ColorScheme colorScheme, SyntaxColors syntaxColors) {
        // The superclass constructor runs before this field is set, so createTopContent must not be
        // called from it.
        super(hold(paneBuilder, parent), colorProvider, editorSettings, comparator, colorScheme, syntaxColors);
        this.paneBuilder = paneBuilder;
    }

    /**
     * The factory of the pane under construction: the super constructor builds the pane, calling
     * createTopContent, before the constructor body can assign paneBuilder.
     */
    private static MergePaneFactory pendingFactory;

    private static Composite hold(final MergePaneFactory factory, final Composite parent) {
        pendingFactory = factory;
        return parent;
    }

    private MergePaneFactory paneBuilder() {
        return this.paneBuilder != null ? this.paneBuilder : pendingFactory;
    }
    
    @Override
    protected final Control createTopContent(Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The widget comes from the owner's factory, which keeps left and right construction in
        // one place.
        return paneBuilder().owner.createMiddleControl(parent);
    }
}
