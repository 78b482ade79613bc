package nortania;

/**
 * The menu bar of the file compare window: File, Edit, View, Go To, Window, Help. Menus left empty
 * are dropped at the end.
 */
public final class MainMenu extends MainMenuBase {

  public MainMenu() {
    final MenuNode fileMenu = new MenuNode("File");
    addFileMenu(fileMenu);
    fileMenu.addSeparator();
    addApplicationMenu(fileMenu);
    registry.addNode(fileMenu);

    final MenuNode editMenu = new MenuNode("Edit");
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
    registry.removeEmpty();
  }
}
