/*
 * Declares SettingKey constants for the compare editor's commands and wires them in two steps.
 * installEditActions, installViewActions and createNavigationMenu register menu entries with
 * labels, tooltips, accelerators and toolbar images in an ActionRegistryImpl. bindActions then
 * attaches to each key, through a TrackedView, the handler that acts on a DiffView. The same
 * constant links a menu entry to its handler, so a key registered in one step and never bound in
 * the other has a menu entry but no handler.
 */
package nortania;

import org.eclipse.swt.SWT;
import com.miratra.sync.gui.Accelerators;

public final class DiffActions {
    /**
     * These two keys and the navigation keys are public; the private ones are used only within
     * this class.
     */
    public static final SettingKey TAKE_LEFT = SettingKey.of("edit-take-left");
    public static final SettingKey TAKE_RIGHT = SettingKey.of("edit-take-right");
    private static SettingKey IGNORE_WHITESPACE = SettingKey.of("view-ignore-whitespaces");
    private static SettingKey IGNORE_CASE = SettingKey.of("edit-ignore-case-changes");
    private static SettingKey LEFT_BESIDE_RIGHT = SettingKey.of("view-layout-left-beside-right");
    private static SettingKey LEFT_ABOVE_RIGHT = SettingKey.of("view-layout-left-over-right");
    private static SettingKey SYNC_SCROLLING = SettingKey.of("view-synchronize-scrolling");
    public static final SettingKey PREV_DIFF = SettingKey.of("goto-previous-diff");
    public static final SettingKey NEXT_DIFF = SettingKey.of("goto-next-diff");

    public static void installEditActions(MenuNode menuRoot, ActionRegistryImpl actions) {
        // Each take entry gets a label, a tooltip that explains the insert, replace or delete
        // effect, accelerators and a toolbar image with a short caption.
        EditActions.createAction(menuRoot, actions, TAKE_LEFT, "Take Left Block", "Take the left block to the right. Depending on the left block, this will insert, replace or delete at the right.").setAccelerators(16777220, 4456448, 16777220, 65536).setToolbarImage(GuiUtils.getTakeLeftImage(), "Take Left");
        EditActions.createAction(menuRoot, actions, TAKE_RIGHT, "Take Right Block", "Take the right block to the left. Depending on the right block, this will insert, replace or delete at the left.").setAccelerators(16777219, 4456448, 16777219, 65536).setToolbarImage(GuiUtils.getTakeRightImage(), "Take Right");
    }

    public static void installViewActions(MenuNode menuRoot, ActionRegistryImpl actions) {
        // The two layout entries combine a fixed modifier bit with the platform accelerator mask
        // from Accelerators.
        EditActions.createAction(menuRoot, actions, LEFT_BESIDE_RIGHT, "Left Beside Right", "Show the left file beside the right file.").setAccelerator(49, 0x40000 | Accelerators.getAccelMask());
        EditActions.createAction(menuRoot, actions, LEFT_ABOVE_RIGHT, "Left Above Right", "Show the left file above the right file.").setAccelerator(50, 0x40000 | Accelerators.getAccelMask());
        // Separators split the view menu into groups: layout, comparison flags, scrolling and
        // settings.
        menuRoot.addSeparator();
        EditActions.createAction(menuRoot, actions, IGNORE_WHITESPACE, "Ignore Whitespace for Line Comparison", "If selected, whitespace changes will be ignored by the line comparison.").setAccelerator(73, Accelerators.accelMask).setToolbarImage(Assert.getImage(), "Ignore Whitesp.");
        EditActions.createAction(menuRoot, actions, IGNORE_CASE, "Ignore Case Change for Line Comparison", "If selected, case changes will be ignored by the line comparison.");
        menuRoot.addSeparator();
        EditActions.createAction(menuRoot, actions, SYNC_SCROLLING, "Synchronize Scrolling", "If selected, scrolling in one file causes the other file to scroll, too.");
        menuRoot.addSeparator();
        // The settings entry is added last, after the final separator.
        EditActions.registerSettingsAction(menuRoot, actions);
    }

    public static MenuNode createNavigationMenu(String name, ActionRegistryImpl actions) {
        // A new menu is built and returned instead of being added to an existing root, so the
        // caller decides where it goes.
        MenuNode differenceMenu = new MenuNode(name);
        // Shift+F6 goes to the previous change and plain F6 goes to the next one.
        EditActions.createAction(differenceMenu, actions, PREV_DIFF, "Previous Change", "Go to previous change.").setAccelerator(SWT.F6, SWT.SHIFT).setToolbarImage(GuiUtils.getDiffPreviousImage(), "Prev. Change");
        EditActions.createAction(differenceMenu, actions, NEXT_DIFF, "Next Change", "Go to next change.").setAccelerator(SWT.F6, 0).setToolbarImage(GuiUtils.getDiffNextImage(), "Next Change");
        differenceMenu.addSeparator();
        // The goto entries from EditActions follow the change navigation after a separator.
        EditActions.registerGotoActions(differenceMenu, actions);
        return differenceMenu;
    }

    public static void bindActions(DiffView panel, KeyStrokeManager mapping, FindContext console, DialogOwner view, TrackedView consumer) {
        // This one controller is bound to find, and it also supplies the handlers bound to
        // findNext and findPrevious.
        FindReplaceController findAction = new FindReplaceController(panel, console, view);
        consumer.addItem(EditActions.undo, new SimpleUnitAction(panel));
        consumer.addItem(EditActions.redo, new TextUnitAction(panel));
        consumer.addItem(EditActions.cut, new CharacterStepCommand(panel));
        consumer.addItem(EditActions.copy, new ForwardStepCommand(panel));
        consumer.addItem(EditActions.paste, new CharacterUnitAction(panel));

        // One ModelValueAction class serves both directions: true for TAKE_LEFT and false for
        // TAKE_RIGHT.
        consumer.addItem(TAKE_LEFT, new ModelValueAction(panel, true));
        consumer.addItem(TAKE_RIGHT, new ModelValueAction(panel, false));

        // Each cast requires mapping.getMapping() to return a CompareSettings, or a
        // ClassCastException is thrown; the toggle is bound to the flag object it supplies.
        consumer.addItem(IGNORE_WHITESPACE, new BooleanToggleItem(panel, ((CompareSettings)mapping.getMapping()).getIgnoreWhitespacesFlag()));
        consumer.addItem(IGNORE_CASE, new BooleanToggleItem(panel, ((CompareSettings)mapping.getMapping()).getIgnoreCaseChangesFlag()));

        // SideToggleOption's createLeft and createRight factories supply the two layout choices.
        consumer.addItem(LEFT_BESIDE_RIGHT, SideToggleOption.createLeft(panel));
        consumer.addItem(LEFT_ABOVE_RIGHT, SideToggleOption.createRight(panel));

        // The scrolling toggle is bound to the unified scroll bar flag from CompareSettings.
        consumer.addItem(SYNC_SCROLLING, new ToggleSettingOption(panel, ((CompareSettings)mapping.getMapping()).getUnifiedScrollBarVisibleFlag()));

        consumer.addItem(EditActions.settings, CompareOptionsPanel2.createPanel(panel, mapping, view));

        consumer.addItem(EditActions.find, findAction);
        consumer.addItem(EditActions.findNext, findAction.getFindAction());
        consumer.addItem(EditActions.findPrevious, findAction.getReplaceAction());
        consumer.addItem(EditActions.replace, new TransformCharactersAction(panel, console, view));

        consumer.addItem(EditActions.gotoLine, new GoToLineAction(panel, view));

        // The boolean picks the direction: false for the previous change and true for the next.
        consumer.addItem(PREV_DIFF, new SideSelectionAction(panel, false));
        consumer.addItem(NEXT_DIFF, new SideSelectionAction(panel, true));
    }
}
