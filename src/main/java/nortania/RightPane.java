package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * RightPane provides the right side of the diff view
 */
final class RightPane extends DiffPane {
    /**
     * Read lazily in createTopContent, so it must be set before the control is first created.
     */
    private MergePaneFactory paneBuilder; // The owner
    
    /**
     * @param paneBuilder The parent pane builder
     */
    RightPane(MergePaneFactory paneBuilder, final Composite parent, TextColorProvider colorProvider, EditorSettings editorSettings, DiffTextComparator comparator, ColorScheme colorScheme, SyntaxColors syntaxColors) {
        // The paneBuilder field is still null while super runs.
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
        // Mirrors LeftPane, but asks the factory for the right-hand widget.
        return paneBuilder().owner.createRightControl(parent);
    }
}
