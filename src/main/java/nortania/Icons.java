/*
 * Loads the dialog, wizard, search and toolbar images once, when the class is first used, from the
 * "/images/q/" resource folder through SwtUi.getLogger().getImage. The images are kept in static
 * final fields. Besides the single images, twelve numbered "refreshing" frames are loaded into an
 * array. Every getter simply returns one of the preloaded images, so nothing is loaded after class
 * initialization.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;
import org.eclipse.swt.graphics.Image;

public final class Icons {
    private static Image loadImage(final String s) {
        // The name is joined to the folder unchanged, so "error.png" resolves to
        // "/images/q/error.png".
        return SwtUi.getLogger().getImage("/images/q/" + s);
    }

    public static Image getFileChooserIcon() {
        // Returns the shared instance loaded in the static block, the same object on every call.
        return Icons.fileChooserIcon;
    }

    public static Image getMenuChooserIcon() {
        return Icons.menuChooserIcon;
    }

    public static Image getErrorIcon() {
        return Icons.errorIcon;
    }

    public static Image getInfoIcon() {
        return Icons.infoIcon;
    }

    public static Image getQuestionIcon() {
        return Icons.questionIcon;
    }

    public static Image getWarningIcon() {
        return Icons.warningIcon;
    }

    public static Image getWizardStepUnselectedIcon() {
        return Icons.wizardStepUnselectedIcon;
    }

    public static Image getWizardStepSelectedIcon() {
        return Icons.wizardStepSelectedIcon;
    }

    public static Image getErrorSmallIcon() {
        return Icons.errorSmallIcon;
    }

    public static Image getInfoSmallIcon() {
        return Icons.infoSmallIcon;
    }

    public static Image getWarningSmallIcon() {
        return Icons.warningSmallIcon;
    }

    public static Image getSearchIcon() {
        return Icons.searchIcon;
    }

    public static Image getClearIcon() {
        return Icons.clearIcon;
    }

    private static final Image fileChooserIcon;

    private static final Image menuChooserIcon;

    private static final Image errorIcon;

    private static final Image infoIcon;

    private static final Image questionIcon;

    private static final Image warningIcon;

    private static final Image wizardStepUnselectedIcon;

    private static final Image wizardStepSelectedIcon;

    private static final Image errorSmallIcon;

    private static final Image infoSmallIcon;

    private static final Image warningSmallIcon;

    private static final Image searchIcon;

    private static final Image clearIcon;

    private static final Image[] refreshingIcons;

    static {
        loadImage("editor-chooser.gif");
        fileChooserIcon = loadImage("editor-filechooser.png");
        menuChooserIcon = loadImage("editor-menuchooser-16x16.png");
        errorIcon = loadImage("error.png");
        infoIcon = loadImage("info.png");
        questionIcon = loadImage("question.png");
        warningIcon = loadImage("warning.png");
        wizardStepUnselectedIcon = loadImage("wizard-steps-markers-unselected.gif");
        wizardStepSelectedIcon = loadImage("wizard-steps-markers-selected.gif");
        errorSmallIcon = loadImage("error-small.png");
        infoSmallIcon = loadImage("info-small.png");
        warningSmallIcon = loadImage("warning-small.png");
        loadImage("toolbar-separator-fixed.png");
        loadImage("toolbar-separator-stretching.png");
        searchIcon = loadImage("searchForm-search.png");
        clearIcon = loadImage("searchForm-clear.png");
        loadImage("refreshing-empty.png");
        // The twelve frames are named by index, so slot 0 gets "refreshing-0.png" and slot 11 gets
        // "refreshing-11.png".
        refreshingIcons = new Image[12];
        for (int i = 0; i < Icons.refreshingIcons.length; ++i) {
            Icons.refreshingIcons[i] = loadImage("refreshing-" + i + ".png");
        }
    }
}
