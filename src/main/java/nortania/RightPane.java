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
        super(parent, colorProvider, editorSettings, comparator, colorScheme, syntaxColors);
        this.paneBuilder = paneBuilder;
    }

    @Override
    protected final Control createTopContent(Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Mirrors LeftPane, but asks the factory for the right-hand widget.
        return paneBuilder.owner.createRightControl(parent);
    }
}
