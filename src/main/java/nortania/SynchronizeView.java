package nortania;

import com.miratra.sync.gui.ClientAreaWrapper;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.Nullable;

/**
 * Registers the actions of a file compare window under the keys of MainMenu and builds its menu
 * bar and toolbar; the counterpart of MainWindowActions. The file commands are disabled while a
 * comparison runs.
 */
final class SynchronizeView extends TrackedView implements ProfileProvider {
  private final FileCompareFrame frame;
  private final DualFilePanel panel;
  private final MainMenu menu;
  private final TextSettingsView textSettings;

  SynchronizeView(final FileCompareFrame frame, final DualFilePanel panel, final SessionController application, final KeyStrokeManager settings, final TextSettingsView textSettings, final Updatable listener) {
    super(application.getContext().getMainMenu().getMenuBar(), application.getRegistry(), application.getDocument().getAcceleratorSettings().getKeyStrokeMapping());
    this.frame = frame;
    this.panel = panel;
    this.menu = application.getContext().getMainMenu();
    this.textSettings = textSettings;
    final DialogOwner owner = frame.getWindowCache();
    GuiUtils.bindActions(this, this, frame, application, owner);
    // This same model is the busy state that the file actions are bound to, and setShowAll toggles
    // it.
    final CompareModel busy = panel.getSelection();
    // Edits and saves of either side refresh the title and its dirty markers.
    panel.recordChange(listener::update);
    addItem(MainMenu2.openAction, new FileActionBinding(busy) {
      @Override
      protected final void perform(final Object model) {
        SynchronizeView.this.panel.openFileWithPrompt();
      }
    });
    addItem(MainMenu2.saveAction, new FileActionBinding(busy) {
      @Override
      protected final void perform(final Object model) {
        SynchronizeView.this.panel.saveCurrentSide();
      }
    });
    addItem(MainMenu2.saveAsAction, new FileActionBinding(busy) {
      @Override
      protected final void perform(final Object model) {
        SynchronizeView.this.panel.saveActiveSide();
      }
    });
    addItem(MainMenu2.saveAllAction, new FileActionBinding(busy) {
      @Override
      protected final void perform(final Object model) {
        SynchronizeView.this.panel.saveLeftSide();
      }
    });
    addItem(MainMenu2.reloadAction, new ActionBinding(busy, panel));
    addItem(MainMenu.exportHtmlAction, new ReportViewTask(busy, panel, owner));
    DiffActions.bindActions(panel.getView(), settings, application.getSessionHandler(), owner, this);
    if (!Platform.isMacOs()) {
      addItem(MainMenuBase.preferencesAction, new PreferencesAction(application, owner));
    }
    GuiUtils.bindFolderActions(this, application, owner);
  }

  @Override
  @Nullable
  public final FileCompareFrame getOptions() {
    // Null while no file is loaded, so new compares do not start from an empty window.
    return panel.isEnabled() ? frame : null;
  }

  /**
   * A file compare window has no directory comparison and no three-way merge, so both getters
   * return null.
   */
  @Override
  @Nullable
  public final DirectoryCompareView getComparator() {
    return null;
  }

  @Override
  @Nullable
  public final ThreeWayMergeFrame getExecutor() {
    return null;
  }

  public final Control createToolBar(final Shell shell) {
    // Toolbar items appear in the order they are added, and each addSpacer separates a group.
    final ToolbarConfig configurator = new ToolbarConfig();
    configurator.addItem(MainMenu2.saveAction);
    configurator.addItem(MainMenu2.saveAllAction);
    configurator.addItem(MainMenu2.reloadAction);
    configurator.addSpacer(false);
    configurator.addItem(DiffActions.PREV_DIFF);
    configurator.addItem(DiffActions.NEXT_DIFF);
    configurator.addSpacer(false);
    configurator.addItem(DiffActions.TAKE_LEFT);
    configurator.addItem(DiffActions.TAKE_RIGHT);
    final ToolBar toolBar = ClientAreaWrapper.createToolBar(shell);
    configurator.addAction(new StretchingToolBar(toolBar, true), getItems());
    return toolBar;
  }

  /**
   * Registers the actions for their accelerators and builds the shell's menu bar from them.
   */
  public final void install(final Shell shell) {
    // Each install must be matched by release, which unregisters the same actions.
    register();
    menu.addAction(getItems(), frame, shell);
  }

  /**
   * While a comparison runs the file commands are disabled.
   */
  public final void setShowAll(final boolean running) {
    panel.getSelection().setActive(running);
  }

  /**
   * Gives the compare view the font of the text settings.
   */
  public final void applyLayout() {
    textSettings.applyTo(panel.getView());
  }

  public final void release() {
    unregister();
  }
}
