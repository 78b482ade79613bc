package nortania;

import com.miratra.sync.gui.Accelerators;
import org.eclipse.swt.SWT;

/**
 * The menu bar of the file compare window: File, Edit, View, Go To, Window, Help. Menus left empty
 * are dropped at the end.
 */
public final class MainMenu extends MainMenuBase {
  /** Exports the compare as an HTML file (ReportViewTask). */
  public static final SettingKey exportHtmlAction = SettingKey.of("file-export-html");

  /**
   * Menus are registered in the order they appear in the bar, and each menu is filled completely
   * before it is registered.
   */
  public MainMenu() {
    final MenuNode fileMenu = new MenuNode("File");
    addFileMenu(fileMenu);
    fileMenu.addSeparator();
    // The file commands of the compare window (see SynchronizeView), under the keys of MainMenu2.
    addMenuItem(fileMenu, MainMenu2.openAction, DialogStrings.appendEllipsis("Open"), "Open a new file.").setAccelerator('O', Accelerators.accelMask);
    addMenuItem(fileMenu, MainMenu2.saveAction, "Save", "Save the current file.").setAccelerator('S', Accelerators.accelMask).setToolbarImage(FileCompareIcons.getSaveIcon(), "Save");
    addMenuItem(fileMenu, MainMenu2.saveAsAction, DialogStrings.appendEllipsis("Save As"), "Save the current file to a new file.");
    // Save All shares the S key with Save; only the added Shift keeps the two accelerators apart.
    addMenuItem(fileMenu, MainMenu2.saveAllAction, "Save All", "Save the changed files.").setAccelerator('S', Accelerators.accelMask | SWT.SHIFT).setToolbarImage(FileCompareIcons.getSaveIcon(), "Save All");
    // A modifier mask of 0 binds F5 with no modifier key.
    addMenuItem(fileMenu, MainMenu2.reloadAction, "Reload Files", "Reload files from disk.").setAccelerator(SWT.F5, 0).setToolbarImage(FileCompareIcons.getRefreshIcon(), "Reload");
    addMenuItem(fileMenu, exportHtmlAction, DialogStrings.appendEllipsis("Export as HTML"), "Export the compared files as an HTML file.");
    fileMenu.addSeparator();
    addApplicationMenu(fileMenu);
    registry.addNode(fileMenu);

    final MenuNode editMenu = new MenuNode("Edit");
    // The helpers receive menuBar, so their definitions go into the same registry as those added
    // through addMenuItem.
    EditActions.registerEditActions(editMenu, menuBar);
    editMenu.addSeparator();
    EditActions.registerSearchActions(editMenu, false, menuBar);
    editMenu.addSeparator();
    DiffActions.installEditActions(editMenu, menuBar);
    editMenu.addSeparator();
    addEditMenu(editMenu);
    registry.addNode(editMenu);

    final MenuNode viewMenu = new MenuNode("View");
    DiffActions.installViewActions(viewMenu, menuBar);
    registry.addNode(viewMenu);

    registry.addNode(DiffActions.createNavigationMenu("Go To", menuBar));
    registry.addNode(createWindowMenu());
    registry.addNode(createHelpMenu());
    // This must stay last, so a menu is judged empty only after every helper has had its chance to
    // add items.
    registry.removeEmpty();
  }
}
