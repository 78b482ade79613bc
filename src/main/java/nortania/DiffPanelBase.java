/*
 * Abstract base for the diff panels. It passes a container, color provider, navigation and diff
 * settings, color scheme and syntax colors to AbstractDiffPanel, and rejects a null in any of them
 * with an exception naming the argument's position.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;

public abstract class DiffPanelBase extends AbstractDiffPanel {
    protected DiffPanelBase(Composite container, TextColorProvider colorProvider, EditorSettings navigationSettings, DefaultDiffSettings diffSettings, ColorScheme colors, SyntaxColors syntaxColors) {
        // The super call must come first, so AbstractDiffPanel receives every argument, even a
        // null one, before the checks below run.
        super(container, colorProvider, navigationSettings, diffSettings, colors, syntaxColors);
        if (container == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (colorProvider == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (navigationSettings == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (diffSettings == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (colors == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        if (syntaxColors == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
    }
}
