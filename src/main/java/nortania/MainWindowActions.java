/*
 * Wires the directory-compare window's actions. Each key declared in ActionCatalog gets its
 * handler through addItem, and the toolbars and context menus are then assembled from those
 * handlers by key. The public constructor reads the key mapping and the ActionCatalog from the
 * controller and delegates to the private one. That constructor hands the menu bar, a static
 * ViewRegistry shared by all instances and the key mapping to TrackedView. Most handlers share the
 * session's CompareSession and the same DialogOwner. The builders look handlers up through
 * getItems, so they rely on the constructor having registered every key they name.
 */
package nortania;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.MenuBuilder;
import com.miratra.sync.gui.WindowBoundsRegistry;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MainWindowActions extends TrackedView implements ProfileProvider {
	private final ActionCatalog actions;
	private final DirectoryCompareView compareView;
	private final CompareSession fileSystem;
	/**
	 * The handler registered for Compare File Pair, kept from the return value of addItem for
	 * getViewer.
	 */
	private final Action2 viewer;
	/**
	 * Static, so every instance passes the same ViewRegistry to TrackedView and to
	 * CustomizeAccelerators.
	 */
	private static final ViewRegistry registry = new ViewRegistry();

	public MainWindowActions(
		@NotNull DirectoryCompareView owner,
		@NotNull SessionController controller,
		@NotNull CompareList compareList,
		@NotNull CompareTree compareTree,
		@NotNull OperationHandle operation,
		@NotNull FileLocks fileLocks,
		@NotNull DialogOwner dialogOwner,
		@NotNull SynchronizeSession session
	) {
		// Because this(...) has to come first, the checks below run only after the private
		// constructor has returned. The controller is already dereferenced while the last two
		// arguments are built.
		this(
			owner,
			controller,
			compareList,
			compareTree,
			operation,
			fileLocks,
			dialogOwner,
			session,
			controller.getDocument().getAcceleratorSettings().getKeyStrokeMapping(),
			controller.getContext().getActionCatalog()
		);
		if (owner == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (controller == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (compareList == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (compareTree == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (operation == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		if (fileLocks == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}
		if (dialogOwner == null) {
			throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		}
		if (session == null) {
			throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
		}
	}

	private MainWindowActions(
		@NotNull DirectoryCompareView owner,
		@NotNull SessionController controller,
		@NotNull CompareList compareList,
		@NotNull CompareTree compareTree,
		@NotNull OperationHandle operation,
		@NotNull FileLocks fileLocks,
		@NotNull DialogOwner dialogOwner,
		@NotNull SynchronizeSession session,
		@NotNull KeyStrokeMapping keyMapping,
		@NotNull ActionCatalog actions
	) {
		// super runs before the checks, so actions.getMenuBar() is evaluated before actions is
		// tested.
		super(actions.getMenuBar(), registry, keyMapping);
		if (owner == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (controller == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (compareList == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (compareTree == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (operation == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		if (fileLocks == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}
		if (dialogOwner == null) {
			throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		}
		if (session == null) {
			throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
		}
		if (keyMapping == null) {
			throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");
		}
		if (actions == null) {
			throw new IllegalArgumentException("Argument 9 for @NotNull parameter must not be null");
		}
		this.compareView = owner;
		this.actions = actions;
		// The session's CompareSession, passed to most handlers below and read by getComparator
		// and setDisplayFlag.
		this.fileSystem = session.getState();
		Display display = owner.getShell().getDisplay();
		WindowBoundsRegistry windowBoundsRegistry = controller.getDocument().getWindowSettings().getShellSettings();
		// Customize Accelerators is registered first. It receives the updater, the catalog's
		// registry and menu bar, the shared ViewRegistry and the shell bounds settings.
		addItem(
			CustomizeAccelerators.customizeKey,
			CustomizeAccelerators.create(this.getUpdater(), actions.getRegistry(), actions.getMenuBar(), registry, windowBoundsRegistry, dialogOwner)
		);
		DirectorySettings directorySettings = controller.getDocument().getGeneralSettings().getDirectoryCompare();
		ProjectList profileStore = controller.getDocument().getProjectSettings();
		// Shared bindings from GuiUtils are added before the window's own handlers; the folder
		// bindings follow at the very end.
		GuiUtils.bindActions(this, this, owner, controller, dialogOwner);
		this.addItem(ActionCatalog.synchronizeAction, new DirectoryCompareAction(this.fileSystem, directorySettings, session, fileLocks, windowBoundsRegistry, dialogOwner));
		this.addItem(ActionCatalog.saveProfileAction, new SaveProfileAsAction(this.fileSystem, profileStore, owner, session));
		this.addItem(ActionCatalog.profileManagerAction, new ProfileEditListener(profileStore, controller.getWindow(), this.fileSystem, dialogOwner));
		this.addItem(
			ActionCatalog.profileSettingsAction,
			new SettingsDialogOpener(owner.newSettingsProvider(), compareList, session, dialogOwner)
		);
		// Stop is bound to the status sink of the given operation rather than to a new handler
		// object.
		this.addItem(ActionCatalog.stopAction, operation.getStatusSink());
		this.addItem(ActionCatalog.ignoreAction, new IgnoreSelectionHandler(this.fileSystem, owner.newSettingsProvider(), session, dialogOwner));
		this.addItem(ActionCatalog.takeLeftAction, ApplyAction.leftToRight(this.fileSystem, session, directorySettings, fileLocks, dialogOwner));
		this.addItem(ActionCatalog.takeRightAction, ApplyAction.rightToLeft(this.fileSystem, session, directorySettings, fileLocks, dialogOwner));
		this.viewer = this.addItem(
			ActionCatalog.compareAction,
			new FilePairOpener(
				this.fileSystem,
				session.getChangeSupport(),
				owner.newLeftEncodingProvider(),
				owner.newRightEncodingProvider(),
				controller,
				session,
				fileLocks,
				dialogOwner
			)
		);
		this.addItem(ActionCatalog.selectAllAction, new ResetSelectionAction(this.fileSystem, session));
		this.addItem(ActionCatalog.selectNonEqualAction, new RemoveIdenticalAction(this.fileSystem, session));
		// The four copy handlers get the SWT display. Copy Name, Copy Left Path and Copy Right
		// Path come from the PathPanel factories for name, relative and absolute paths
		// respectively.
		this.addItem(ActionCatalog.copyContentAction, new CopyContentAction(this.fileSystem, display));
		this.addItem(ActionCatalog.copyNameAction, PathPanel.createNamePanel(this.fileSystem, display));
		this.addItem(ActionCatalog.copyLeftPathAction, PathPanel.createRelativePanel(this.fileSystem, display));
		this.addItem(ActionCatalog.copyRightPathAction, PathPanel.createAbsolutePanel(this.fileSystem, display));
		// Preferences is registered on every platform except macOS.
		if (!Platform.isMacOs()) {
			this.addItem(ActionCatalog.preferencesAction, new PreferencesAction(controller, dialogOwner));
		}
		// The five View toggles each get an OptionCommand variant over the session's
		// TreeTableController, from first to fifth in menu order.
		this.addItem(ActionCatalog.recursiveAction, OptionCommand.newFirstOption(this.fileSystem, compareTree, session.getSettings()));
		this.addItem(ActionCatalog.unchangedAction, OptionCommand.newSecondOption(this.fileSystem, compareTree, session.getSettings()));
		this.addItem(ActionCatalog.leftOnlyAction, OptionCommand.newThirdOption(this.fileSystem, compareTree, session.getSettings()));
		this.addItem(ActionCatalog.rightOnlyAction, OptionCommand.newFourthOption(this.fileSystem, compareTree, session.getSettings()));
		this.addItem(ActionCatalog.eolChangedAction, OptionCommand.newFifthOption(this.fileSystem, compareTree, session.getSettings()));
		this.addItem(ActionCatalog.refreshAction, new ReloadSelectionHandler(this.fileSystem, owner.newSettingsProvider(), dialogOwner, session));
		// All five Preview handlers come from the CompareList. Ignore Whitespace is bound to
		// createLeftOperation and Ignore Case to createRightOperation.
		this.addItem(ActionCatalog.previousChangeAction, compareList.createPreviousOperation());
		this.addItem(ActionCatalog.nextChangeAction, compareList.createNextOperation());
		this.addItem(ActionCatalog.ignoreWhitespaceAction, compareList.createLeftOperation());
		this.addItem(ActionCatalog.ignoreCaseAction, compareList.createRightOperation());
		this.addItem(ActionCatalog.previewSettingsAction, compareList.createEditOperation(dialogOwner));
		GuiUtils.bindFolderActions(this, controller, dialogOwner);
	}

	/**
	 * This window supplies neither options nor an executor, so this method and getExecutor always
	 * return null.
	 */
	@Override
	@Nullable
	public final FileCompareFrame getOptions() {
		return null;
	}

	/**
	 * Returns the view only while the CompareSession is not empty; otherwise it returns null.
	 */
	@Override
	@Nullable
	public final DirectoryCompareView getComparator() {
		return this.fileSystem.isEmpty() ? null : this.compareView;
	}

	@Override
	@Nullable
	public final ThreeWayMergeFrame getExecutor() {
		return null;
	}

	/**
	 * Only forwards to the CompareSession; nothing else in this class reads the flag.
	 */
	public final void setDisplayFlag(boolean flag) {
		this.fileSystem.setActive(flag);
	}

	public final Action2 getViewer() {
		return this.viewer;
	}

	/**
	 * Builds the main toolbar in this order: Stop, Recompare, a spacer, Compare, Synchronize,
	 * Apply Right to Left, Apply Left to Right. Its StretchingToolBar is created with true,
	 * whereas the view and preview toolbars pass false.
	 */
	public final Control createToolBar(Shell shell) {
		ToolbarConfig configurator = new ToolbarConfig();
		configurator.addItem(ActionCatalog.stopAction);
		configurator.addItem(ActionCatalog.refreshAction);
		configurator.addSpacer(false);
		configurator.addItem(ActionCatalog.compareAction);
		configurator.addItem(ActionCatalog.synchronizeAction);
		configurator.addItem(ActionCatalog.takeRightAction);
		configurator.addItem(ActionCatalog.takeLeftAction);
		ToolBar toolBar = ClientAreaWrapper.createToolBar(shell);
		configurator.addAction(new StretchingToolBar(toolBar, true), this.getItems());
		return toolBar;
	}

	/**
	 * Fills a caller-supplied toolbar with the five View toggles, in menu order.
	 */
	public final void populateViewToolBar(ToolBar toolBar) {
		ToolbarConfig configurator = new ToolbarConfig();
		configurator.addItem(ActionCatalog.recursiveAction);
		configurator.addItem(ActionCatalog.unchangedAction);
		configurator.addItem(ActionCatalog.leftOnlyAction);
		configurator.addItem(ActionCatalog.rightOnlyAction);
		configurator.addItem(ActionCatalog.eolChangedAction);
		configurator.addAction(new StretchingToolBar(toolBar, false), this.getItems());
	}

	/**
	 * Same pattern, with only the previous and next change items.
	 */
	public final void populatePreviewToolBar(ToolBar toolBar) {
		ToolbarConfig configurator = new ToolbarConfig();
		configurator.addItem(ActionCatalog.previousChangeAction);
		configurator.addItem(ActionCatalog.nextChangeAction);
		configurator.addAction(new StretchingToolBar(toolBar, false), this.getItems());
	}

	/**
	 * Delegates to ActionCatalog.addAction with all registered handlers, the view and the shell.
	 */
	public final void showProfileManager(Shell shell) {
		this.actions.addAction(this.getItems(), this.compareView, shell);
	}

	/**
	 * Builds a fresh context menu on each call from registered handlers. Every key used here is
	 * one the constructor registers.
	 */
	public final Menu createEditMenu(Shell shell) {
		ActionRegistry actionCache = this.getItems();
		MenuBuilder builder = new MenuBuilder(false, shell);
		builder.add(actionCache.getRequiredAction(ActionCatalog.takeLeftAction));
		builder.add(actionCache.getRequiredAction(ActionCatalog.takeRightAction));
		builder.addSeparator();
		builder.add(actionCache.getRequiredAction(ActionCatalog.ignoreAction));
		builder.addSeparator();
		builder.add(actionCache.getRequiredAction(ActionCatalog.copyNameAction));
		builder.add(actionCache.getRequiredAction(ActionCatalog.copyLeftPathAction));
		builder.add(actionCache.getRequiredAction(ActionCatalog.copyRightPathAction));
		return builder.build();
	}

	/**
	 * Same entries as createEditMenu, preceded by Compare File Pair and a separator.
	 */
	public final Menu createPreviewMenu(Shell shell) {
		ActionRegistry actionCache = this.getItems();
		MenuBuilder builder = new MenuBuilder(false, shell);
		builder.add(actionCache.getRequiredAction(ActionCatalog.compareAction));
		builder.addSeparator();
		builder.add(actionCache.getRequiredAction(ActionCatalog.takeLeftAction));
		builder.add(actionCache.getRequiredAction(ActionCatalog.takeRightAction));
		builder.addSeparator();
		builder.add(actionCache.getRequiredAction(ActionCatalog.ignoreAction));
		builder.addSeparator();
		builder.add(actionCache.getRequiredAction(ActionCatalog.copyNameAction));
		builder.add(actionCache.getRequiredAction(ActionCatalog.copyLeftPathAction));
		builder.add(actionCache.getRequiredAction(ActionCatalog.copyRightPathAction));
		return builder.build();
	}
}
