package nortania;

import com.miratra.sync.gui.ClientAreaWrapper;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.Nullable;

/**
 * Registers the actions of a three-way merge window under the keys of MainMenu2 and builds its
 * menu bar and toolbar; the counterpart of SynchronizeView. The file commands are disabled while
 * a comparison runs. Must be created after the merge view, that is after createContents.
 */
final class FileCompareToolBar extends TrackedView implements ProfileProvider {
  private final ThreeWayMergeFrame frame;
  private final MergeController controller;
  private final MainMenu2 menu;
  private final TextSettingsView textSettings;

  FileCompareToolBar(final ThreeWayMergeFrame frame, final MergeController controller, final SessionController application, final KeyStrokeManager settings, final TextSettingsView textSettings, final Refreshable listener) {
    // The base class gets the application's shared menu bar, action registry and key mapping.
    super(application.getContext().getMainMenu2().getMenuBar(), application.getRegistry(), application.getDocument().getAcceleratorSettings().getKeyStrokeMapping());
    this.frame = frame;
    this.controller = controller;
    this.menu = application.getContext().getMainMenu2();
    this.textSettings = textSettings;
    final DialogOwner owner = frame.getWindowCache();
    final AbstractMergePanel view = controller.getView();
    // This model goes to every file command, so setEnabledState disables them all at once.
    final CompareModel busy = controller.getHistory();
    // Assumes the settings mapping is a MergeSettings; any other mapping fails here with
    // ClassCastException.
    final CompareSettings compareSettings = ((MergeSettings) settings.getMapping()).getSettings();
    GuiUtils.bindActions(this, this, frame, application, owner);
    // MergeController names its file commands after other ones: save() opens a file, openLeft()
    // saves and openRight() saves under a new name.
    addItem(MainMenu2.openAction, new FileActionBinding(busy) {
      @Override
      protected final void perform(final Object model) {
        FileCompareToolBar.this.controller.save();
      }
    });
    addItem(MainMenu2.saveAction, new FileActionBinding(busy) {
      @Override
      protected final void perform(final Object model) {
        FileCompareToolBar.this.controller.openLeft();
      }
    });
    addItem(MainMenu2.saveAsAction, new FileActionBinding(busy) {
      @Override
      protected final void perform(final Object model) {
        FileCompareToolBar.this.controller.openRight();
      }
    });
    addItem(MainMenu2.saveAllAction, new MergeAvailabilityAction(busy, controller, listener, owner));
    addItem(MainMenu2.reloadAction, new ActionBinding(busy, controller));
    addItem(MainMenu2.autoMergeAction, new MergeRunner(view));
    addItem(EditActions.undo, new SimpleUnitAction(view));
    addItem(EditActions.redo, new TextUnitAction(view));
    addItem(EditActions.cut, new CharacterStepCommand(view));
    addItem(EditActions.copy, new ForwardStepCommand(view));
    addItem(EditActions.paste, new CharacterUnitAction(view));
    // One controller serves find and both of its follow-up commands, so they share its state.
    final FindReplaceController findAction = new FindReplaceController(view, application.getSessionHandler(), owner);
    addItem(EditActions.find, findAction);
    addItem(EditActions.findNext, findAction.getFindAction());
    addItem(EditActions.findPrevious, findAction.getReplaceAction());
    addItem(EditActions.replace, new TransformCharactersAction(view, application.getSessionHandler(), owner));
    // true takes the left block, false the right one.
    addItem(MainMenu2.takeLeftAction, new TakeBlockAction(view, true));
    addItem(MainMenu2.takeRightAction, new TakeBlockAction(view, false));
    addItem(MainMenu2.leftMergeRightAction, new LayoutOption(view, MergeMode.LEFT_MERGE_RIGHT));
    addItem(MainMenu2.leftMergeAction, new LayoutOption(view, MergeMode.LEFT_MERGE));
    addItem(MainMenu2.mergeRightAction, new LayoutOption(view, MergeMode.MERGE_RIGHT));
    addItem(MainMenu2.leftRightMergeAction, new LayoutOption(view, MergeMode.LEFT_RIGHT_MERGE));
    addItem(MainMenu2.ignoreWhitespaceAction, new BooleanToggleItem(view, compareSettings.getIgnoreWhitespacesFlag()));
    addItem(MainMenu2.synchronizeScrollingAction, new ToggleSettingOption(view, compareSettings.getUnifiedScrollBarVisibleFlag()));
    addItem(EditActions.settings, CompareSettingsPage3.createPage(view, settings, owner));
    // false moves to the previous difference, true to the next.
    addItem(MainMenu2.previousDiffAction, new SideSelectionAction(view, false));
    addItem(MainMenu2.nextDiffAction, new SideSelectionAction(view, true));
    addItem(EditActions.gotoLine, new GoToLineAction(view, owner));
    if (!Platform.isMacOs()) {
      addItem(MainMenuBase.preferencesAction, new PreferencesAction(application, owner));
    }
    GuiUtils.bindFolderActions(this, application, owner);
  }

  /**
   * A merge window offers no file compare frame and no directory compare view to others.
   */
  @Override
  @Nullable
  public final FileCompareFrame getOptions() {
    return null;
  }

  @Override
  @Nullable
  public final DirectoryCompareView getComparator() {
    return null;
  }

  @Override
  @Nullable
  public final ThreeWayMergeFrame getExecutor() {
    // Null while no file is loaded, so new merges do not start from an empty window.
    return controller.isEnabled() ? frame : null;
  }

  /**
   * Only keys registered in the constructor can appear; the spacers split file, navigation, take
   * and layout groups.
   */
  public final Control createToolBar(final Shell shell) {
    final ToolbarConfig configurator = new ToolbarConfig();
    configurator.addItem(MainMenu2.saveAction);
    configurator.addItem(MainMenu2.saveAllAction);
    configurator.addItem(MainMenu2.reloadAction);
    configurator.addSpacer(false);
    configurator.addItem(MainMenu2.previousDiffAction);
    configurator.addItem(MainMenu2.nextDiffAction);
    configurator.addSpacer(false);
    configurator.addItem(MainMenu2.takeLeftAction);
    configurator.addItem(MainMenu2.takeRightAction);
    configurator.addSpacer(false);
    configurator.addItem(MainMenu2.leftMergeRightAction);
    configurator.addItem(MainMenu2.leftMergeAction);
    configurator.addItem(MainMenu2.mergeRightAction);
    configurator.addItem(MainMenu2.leftRightMergeAction);
    final ToolBar toolBar = ClientAreaWrapper.createToolBar(shell);
    configurator.addAction(new StretchingToolBar(toolBar, true), getItems());
    return toolBar;
  }

  /**
   * Registers the actions for their accelerators and builds the shell's menu bar from them.
   */
  public final void bindToShell(final Shell shell) {
    // release undoes this registration; call it once for each bindToShell.
    register();
    menu.addAction(getItems(), frame, shell);
  }

  /**
   * While a comparison runs the file commands are disabled.
   */
  public final void setEnabledState(final boolean running) {
    // true while a comparison runs, which disables the file commands.
    controller.getHistory().setActive(running);
  }

  /**
   * Gives the merge view the font of the text settings.
   */
  public final void applyLayout() {
    textSettings.applyTo(controller.getView());
  }

  public final void release() {
    unregister();
  }

  /**
   * Takes the current block of the left or the right side into the merge pane; enabled while the
   * view can apply it.
   */
  private static final class TakeBlockAction extends Action2 implements ControllerListener {
    private final AbstractMergePanel view;
    private final boolean fromLeft;

    TakeBlockAction(final AbstractMergePanel view, final boolean fromLeft) {
      this.view = view;
      this.fromLeft = fromLeft;
      // Listens to the view and sets the initial state now, before the first change arrives.
      view.addListener(this);
      updateEnabled();
    }

    @Override
    protected final boolean computeEnabled() {
      return view.canApplyDifference(fromLeft);
    }

    @Override
    protected final void performAction() {
      view.applyDifference(fromLeft);
    }

    @Override
    public final void onControllerChanged(final DiffViewController controller) {
      updateEnabled();
    }
  }

  /**
   * Radio entry for one layout of the merge view; it stays checked while the view shows it.
   */
  private static final class LayoutOption extends Action2 implements Refreshable3 {
    private final AbstractMergePanel view;
    private final MergeMode mode;

    LayoutOption(final AbstractMergePanel view, final MergeMode mode) {
      this.view = view;
      this.mode = mode;
      // refresh checks only the entry matching the current layout, so at most one of the four is
      // checked.
      setSelectable(true);
      setRadioStyle(true);
      view.addRefreshListener(this);
      // Sets the initial check mark before any refresh arrives.
      refresh();
    }

    @Override
    protected final void performAction() {
      view.setLayout(mode);
    }

    @Override
    public final void refresh() {
      setSelected(view.getLayout() == mode);
    }
  }
}
