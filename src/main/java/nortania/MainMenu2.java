/*
 * Builds the main menu: File, Edit, View with a Layout submenu, and Go To, followed by the Window
 * and Help menus from the base class. Each entry is tied to one of the SettingKey constants and
 * given a label, a description and, for some entries, accelerators and a toolbar image. Each menu
 * is filled completely and only then added to the registry, in the order listed. The last step
 * prunes the registry once every menu is present.
 */
package nortania;

import com.miratra.sync.gui.Accelerators;
import org.eclipse.swt.SWT;

public final class MainMenu2 extends MainMenuBase
{
   /**
    * Each key is built from a fixed id string and passed to addMenuItem below, which ties a menu
    * entry to that key.
    */
   public static final SettingKey openAction              = SettingKey.of("file-open");
   public static final SettingKey saveAction              = SettingKey.of("file-save");
   public static final SettingKey saveAllAction           = SettingKey.of("file-save-all");
   public static final SettingKey saveAsAction            = SettingKey.of("file-save-as");
   public static final SettingKey reloadAction            = SettingKey.of("file-reload");
   public static final SettingKey autoMergeAction         = SettingKey.of("file-auto-merge");
   public static final SettingKey takeLeftAction          = SettingKey.of("edit-take-left");
   public static final SettingKey takeRightAction         = SettingKey.of("edit-take-right");
   public static final SettingKey ignoreWhitespaceAction  = SettingKey.of("view-ignore-whitespaces");
   public static final SettingKey leftMergeAction         = SettingKey.of("view-layout-left-merge");
   public static final SettingKey leftMergeRightAction    = SettingKey.of("view-layout-left-merge-right");
   public static final SettingKey mergeRightAction        = SettingKey.of("view-layout-merge-right");
   public static final SettingKey leftRightMergeAction    = SettingKey.of("view-layout-left-right-merge");
   public static final SettingKey synchronizeScrollingAction    = SettingKey.of("view-synchronize-scrolling");
   public static final SettingKey previousDiffAction      = SettingKey.of("goto-previous-diff");
   public static final SettingKey nextDiffAction          = SettingKey.of("goto-next-diff");

   public MainMenu2()
   {
      final MenuRegistry registry = this.registry;
      final MainMenu2 statement = this;
      final MenuNode menu;
      // Any entries that addFileMenu contributes come before this separator and before the fixed
      // File items.
      statement.addFileMenu(menu = new MenuNode("File"));
      menu.addSeparator();

      statement.addMenuItem(menu, openAction, DialogStrings.appendEllipsis("Open"), "Open a new file.").setAccelerator('O', Accelerators.accelMask);
      statement.addMenuItem(menu, saveAction, "Save", "Save the current file.").setAccelerator('S', Accelerators.accelMask).setToolbarImage(FileCompareIcons.getSaveIcon(), "Save");
      statement.addMenuItem(menu, saveAsAction, DialogStrings.appendEllipsis("Save As"), "Save the current file to a new file.");
      // Save and Save All share the S key and differ only in the added SWT.SHIFT; both use the
      // same save icon on the toolbar.
      statement.addMenuItem(menu, saveAllAction, "Save All", "Save the changed files.").setAccelerator('S', Accelerators.accelMask | SWT.SHIFT).setToolbarImage(FileCompareIcons.getSaveIcon(), "Save All");
      // A modifier mask of zero binds the bare F5 key.
      statement.addMenuItem(menu, reloadAction, "Reload Files", "Reload files from disk.").setAccelerator(SWT.F5, 0).setToolbarImage(FileCompareIcons.getRefreshIcon(), "Reload");
      statement.addMenuItem(menu, autoMergeAction, "Auto-Merge Changes", "Automatically merge changes from left and right to base.");
      menu.addSeparator();
      // Whatever addApplicationMenu adds comes after the final separator, at the end of the File
      // menu.
      statement.addApplicationMenu(menu);

      registry.addNode(menu);

      // editNode, viewMenu and menuRegistry all read the same registry field again; each local
      // only receives the next menu.
      final MenuRegistry editNode = this.registry;
      final MenuNode menu2;
      // EditActions fills the shared edit and search entries, and each call is given the menuBar.
      EditActions.registerEditActions(menu2 = new MenuNode("Edit"), statement.menuBar);
      menu2.addSeparator();
      EditActions.registerSearchActions(menu2, true, statement.menuBar);
      menu2.addSeparator();

      // Two accelerator pairs are given: Command+Ctrl with the arrow on macOS, Alt with the arrow
      // elsewhere.
      statement.addMenuItem(menu2, takeLeftAction, "Take Left Block", "Take the left block to the right. Depending on the left block, this will insert, replace or delete at the right.").setAccelerators(SWT.ARROW_RIGHT, SWT.COMMAND | SWT.CTRL, SWT.ARROW_RIGHT, SWT.ALT).setToolbarImage(GuiUtils.getTakeLeftImage(), "Take Left");
      // Mirrors Take Left Block with the left arrow and the same two modifier sets.
      statement.addMenuItem(menu2, takeRightAction, "Take Right Block", "Take the right block to the left. Depending on the right block, this will insert, replace or delete at the left.").setAccelerators(SWT.ARROW_LEFT, SWT.COMMAND | SWT.CTRL, SWT.ARROW_LEFT, SWT.ALT).setToolbarImage(GuiUtils.getTakeRightImage(), "Take Right");

      menu2.addSeparator();
      statement.addEditMenu(menu2);

      editNode.addNode(menu2);

      final MenuRegistry viewMenu = this.registry;
      final MenuNode menu3;
      final MenuNode child;
      menu3 = new MenuNode("View");
      child = new MenuNode("Layout");
      // The four layouts use the digits 1 to 4 with SWT.CTRL plus the accelerator mask, numbered
      // in menu order. The fourth item's toolbar label reads "Merge Below".
      statement.addMenuItem(child, leftMergeRightAction, "All", "Show the left, merge and right file.").setAccelerator('1', SWT.CTRL | Accelerators.getAccelMask()).setToolbarImage(MergeLayout.getMergeAllIcon(), "All");
      statement.addMenuItem(child, leftMergeAction, "Left and Merge", "Show the left and merge file.").setAccelerator('2', SWT.CTRL | Accelerators.getAccelMask()).setToolbarImage(MergeLayout.getMergeLeftIcon(), "Left + Merge");
      statement.addMenuItem(child, mergeRightAction, "Merge and Right", "Show the merge and right file.").setAccelerator('3', SWT.CTRL | Accelerators.getAccelMask()).setToolbarImage(MergeLayout.getMergeRightIcon(), "Merge + Right");
      statement.addMenuItem(child, leftRightMergeAction, "Left and Right Above Merge", "Show the left and right files above the merge file.").setAccelerator('4', SWT.CTRL | Accelerators.getAccelMask()).setToolbarImage(MergeLayout.getMergeLeftRightAboveIcon(), "Merge Below");

      // The Layout submenu is attached only after its four items exist.
      menu3.addSubmenu(child);

      menu3.addSeparator();
      statement.addMenuItem(menu3, ignoreWhitespaceAction, "Ignore Whitespace for Line Comparison", "If selected, whitespace changes will be ignored by the line comparison.").setAccelerator('I', Accelerators.accelMask).setToolbarImage(Assert.getImage(), "Ignore Whitesp.");

      menu3.addSeparator();
      statement.addMenuItem(menu3, synchronizeScrollingAction, "Synchronize Scrolling", "If selected, scrolling in one file causes the other file to scroll, too.");

      menu3.addSeparator();
      // The settings entry from EditActions closes the View menu after its own separator.
      EditActions.registerSettingsAction(menu3, statement.menuBar);

      viewMenu.addNode(menu3);

      final MenuRegistry menuRegistry = this.registry;
      final MenuNode menu4;
      menu4 = new MenuNode("Go To");
      // Previous and Next Change use the up and down arrows with the accelerator mask.
      statement.addMenuItem(menu4, previousDiffAction, "Previous Change", "Go to previous change.").setAccelerator(SWT.ARROW_UP, Accelerators.getAccelMask()).setToolbarImage(GuiUtils.getDiffPreviousImage(), "Prev. Change");
      statement.addMenuItem(menu4, nextDiffAction, "Next Change", "Go to next change.").setAccelerator(SWT.ARROW_DOWN, Accelerators.getAccelMask()).setToolbarImage(GuiUtils.getDiffNextImage(), "Next Change");
      menu4.addSeparator();
      EditActions.registerGotoActions(menu4, statement.menuBar);

      menuRegistry.addNode(menu4);
      // The Window and Help menus come from base-class factory methods and are registered last.
      this.registry.addNode(this.createWindowMenu());
      this.registry.addNode(this.createHelpMenu());
      // Runs after every menu has been registered, so it acts on the complete set.
      this.registry.removeEmpty();
   }
}
