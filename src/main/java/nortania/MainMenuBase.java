package nortania;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.ManagedWindow;

/**
 * The menu bar definition shared by all windows: subclasses add their own menus and use the common
 * File, Edit, Window and Help entries declared here. It holds the menus (registry) and the
 * definitions of their actions (menuBar).
 */
public abstract class MainMenuBase {
  /**
   * These keys are declared here so that every window binds the same key for the same common
   * command.
   */
  public static final SettingKey newFileCompareAction = SettingKey.of("file-new-file-compare");
  public static final SettingKey newFileMergeAction = SettingKey.of("file-new-file-merge");
  public static final SettingKey newDirectoryCompareAction = SettingKey.of("file-new-directory-compare");
  public static final SettingKey exitAction = SettingKey.of("file-exit");
  public static final SettingKey preferencesAction = SettingKey.of("edit-preferences");
  public static final SettingKey registerAction = SettingKey.of("help-register");
  public static final SettingKey checkNewVersionAction = SettingKey.of("help-check-new-version");
  public static final SettingKey checkLatestBuildAction = SettingKey.of("help-check-latest-build");
  public static final SettingKey aboutAction = SettingKey.of("help-about");
  public static final SettingKey debugThrowExceptionAction = SettingKey.of("help-debug-throw-exception");

  protected final MenuRegistry registry = new MenuRegistry();
  protected final ActionRegistryImpl menuBar = new ActionRegistryImpl();

  @NotNull
  public final MenuRegistry getRegistry() {
    return registry;
  }

  @NotNull
  public final ActionRegistryImpl getMenuBar() {
    return menuBar;
  }

  /**
   * Adds the item to the node and registers its definition.
   */
  @NotNull
  protected final ActionBinder addMenuItem(@NotNull MenuNode node, @NotNull SettingKey id, @NotNull String name, @NotNull String toolTip) {
    // The binder is returned so callers can chain an accelerator and a toolbar image onto the new
    // item.
    return EditActions.createAction(node, menuBar, id, name, toolTip);
  }

  protected final void addFileMenu(@NotNull MenuNode node) {
    addMenuItem(node, newFileCompareAction, DialogStrings.appendEllipsis("New File Compare"), "Compare two files.");
    addMenuItem(node, newFileMergeAction, DialogStrings.appendEllipsis("New Three-Way Merge"), "Merge two files with their common base.");
    addMenuItem(node, newDirectoryCompareAction, DialogStrings.appendEllipsis("New Directory Compare"), "Compare two directories.");
  }

  /**
   * The entries at the bottom of the File menu. On macOS the application menu offers Quit instead
   * of Exit, so no Exit action is bound there and the item stays out of the menu.
   */
  protected final void addApplicationMenu(@NotNull MenuNode node) {
    // Close comes before Exit, so the item that acts on one window sits above the one that ends
    // the application.
    ManagedWindow.addCloseAction(node, menuBar);
    addMenuItem(node, exitAction, "Exit", "Close all windows and exit.");
  }

  /**
   * The entries at the bottom of the Edit menu; on macOS Preferences is in the application menu.
   */
  protected final void addEditMenu(@NotNull MenuNode node) {
    CustomizeAccelerators.register(node, menuBar);
    addMenuItem(node, preferencesAction, DialogStrings.appendEllipsis("Preferences"), "Configure the application settings.");
  }

  /**
   * The window commands, then the list of open windows (filled through the "windows" handler).
   */
  @NotNull
  protected final MenuNode createWindowMenu() {
    final MenuNode node = new MenuNode("Window");
    ManagedWindow.addWindowActions(node, menuBar);
    node.addSeparator();
    // This id is only a slot. The entries appear when the menus are populated with handlers, and
    // the MenuSupplier variant passes none.
    node.addId("windows");
    return node;
  }

  @NotNull
  protected final MenuNode createHelpMenu() {
    final MenuNode node = new MenuNode("Help");
    addMenuItem(node, registerAction, DialogStrings.appendEllipsis("Register"), "Enter a license key.");
    node.addSeparator();
    addMenuItem(node, checkNewVersionAction, "Check for New Version", "Check whether a newer version is available.");
    addMenuItem(node, checkLatestBuildAction, "Check for Latest Build", "Check whether a newer build is available.");
    // The separator sits inside the condition, so builds without debugging get no extra separator
    // before About.
    if (DebugUtils.debugEnabled) {
      node.addSeparator();
      addMenuItem(node, debugThrowExceptionAction, "Throw Exception", "Throw an exception to test the error reporting.");
    }
    node.addSeparator();
    addMenuItem(node, aboutAction, DialogStrings.appendEllipsis("About"), "Show the version and license information.");
    return node;
  }

  /**
   * Builds the shell's menu bar from these menus with the window's actions; the window fills the
   * list of open windows.
   */
  public final void addAction(@NotNull ActionRegistry actions, @NotNull FrameWindow window, @NotNull Shell shell) {
    // Each call gets a fresh handler registry, so every shell's window list comes from its own
    // window and no other.
    final HandlerRegistry handlers = new HandlerRegistry();
    // This must run before populate, so the window's handler is present when the menus are built.
    window.attachWindowMenu(handlers);
    registry.populate(actions, handlers, shell);
  }

  /**
   * Builds these menus into the supplied menu, without the list of open windows.
   */
  public final void addAction(@NotNull ActionRegistry actions, @NotNull MenuSupplier menuSupplier) {
    // Null handlers leave the list of open windows out of this menu.
    registry.populateWith(actions, null, menuSupplier);
  }
}
