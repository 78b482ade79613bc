/*
 * Builds and runs the directory compare window. createContent lays out the dockable directories,
 * files and preview panels over a TreeTableController and creates the SynchronizeSession.
 * beforeLayout then wires menus and toolbars through MainWindowActions, and afterCreate restores
 * the saved dock layout, so these steps must run in that order. Comparisons run through a
 * ThreadedComparison, whose onStart and onFinish callbacks lock and unlock the UI. The title is
 * built from the profile and its two directories, and onClosed saves the layout back to the
 * directory compare settings.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.DockLayoutManager;
import com.miratra.sync.gui.PanelContext;
import com.miratra.sync.gui.SwtUi;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

public final class DirectoryCompareView extends AboutDialogBase implements Updatable, ComparisonCallback, Runnable {
  private static final AppLogger LOG = LogManager.getLogger("nortania.directoryCompare");

  /**
   * Notification handle created under "directory-compare" in the constructor and disposed in
   * onClosed.
   */
  @NotNull private final LicenseToken token;
  @NotNull private final ProgressPanel statusBar;
  /**
   * One lock table is shared with the compare list, the session and the actions, so locks taken
   * through any of them wait on the same files.
   */
  @NotNull final FileLocks fileLocks = new FileLocks();
  @NotNull final ChangeTreeModel treeModel = new ChangeTreeModel();
  @NotNull final StateColumn stateColumn = new StateColumn();
  /**
   * First column of the file table.
   */
  @NotNull final NameComparator nameColumn = new NameComparator(new NameProvider2()) {
  };

  /**
   * Receives this view as its callback and the notifier from getNotifier.
   */
  private final ThreadedComparison comparison;
  private final OperationHandle operationHandle;
  /**
   * Built from the directory compare settings in the constructor and shared by the table walker,
   * the path column and the actions.
   */
  private final CompareTree tree;
  @NotNull final SearchField searchField = SearchField.create();

  ToolBar viewToolBar;
  ToolBar previewToolBar;
  TreeTableController table;
  SynchronizeSession session;
  CompareList compareList;
  private MainWindowActions actions;
  private DockLayoutManager container;
  private ContentViewPanel previewPanel;

  SyncProfile profile;

  /**
   * Placement comes from the stored shell settings under "directoryCompare" and is applied before
   * initialize and open.
   */
  public static DirectoryCompareView create(final SessionController context) {
    final DirectoryCompareView main;

    main = new DirectoryCompareView(context);
    main.setPlacement(context.getDocument().getWindowSettings().getShellSettings().getShell("directoryCompare"));
    main.initialize();
    main.open();

    return main;
  }

  /**
   * When either profile path is not an existing directory, shows a dialog offering to remove the
   * profile and returns false. Choosing Remove drops the profile from the list and runs the
   * callback through RemoveProfileAction. Otherwise returns true.
   */
  public static boolean validateProfile(SyncProfile profile, DialogOwner progress, ProjectList profiles, Runnable callback) {
    if(!profile.getLeft().isDirectory() || !profile.getRight().isDirectory()) {
      CheckBoxDialog dialog;
      (dialog = new CheckBoxDialog("Invalid Profile", "Do you want to remove this profile?", "Cannot find one or both profile directories.", "Remove", true, null, progress)).show(new RemoveProfileAction(profiles, profile, callback));
      return false;
    } else {
      return true;
    }
  }

  /**
   * Private because create is the entry point, since create also places, initializes and opens the
   * window.
   */
  private DirectoryCompareView(@NotNull final SessionController context) {
    super(context);

    tree = new CompareTree(context.getDocument().getGeneralSettings().getDirectoryCompare());

    final NotificationPublisher store;
    final NotificationInstaller notificationInstaller;

    store = context.getSettings();
    token = store.createHandle("directory-compare");
    notificationInstaller = new NotificationInstaller(store, token, FileCompareIcons.getNotificationsIcon());
    // The status bar, operation handle and comparison are chained in this order, each built from
    // the one before.
    statusBar = new ProgressPanel(notificationInstaller);
    operationHandle = new OperationHandle(statusBar);
    comparison = new ThreadedComparison(operationHandle, this, getNotifier());
  }

  protected final Control createToolbar(@NotNull final Shell parent) {
    return actions.createToolBar(parent);
  }

  protected final void saveLayout(@NotNull final Shell shell) {
    actions.showProfileManager(shell);
  }

  public final void update() {
    updateTitle();
  }

  /**
   * Both callbacks require the SWT thread. onStart shows the wait cursor, sets the actions'
   * display flag and disables the table, and onFinish undoes all three.
   */
  public final void onStart() {
    SwtUi.checkSwtThread();

    getShell().setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
    actions.setDisplayFlag(true);
    session.setTableEnabled(false);
  }

  public final void onFinish() {
    SwtUi.checkSwtThread();

    getShell().setCursor(null);
    actions.setDisplayFlag(false);
    session.setTableEnabled(true);
  }

  /**
   * Runnable entry that refreshes the compare list's view.
   */
  public final void run() {
    compareList.refresh();
  }

  /**
   * The title reads "Preview for " plus the relative path, followed by end-of-line details when a
   * FileComparison is loaded, or a fixed text when no item is current.
   */
  final void updatePreview() {
    SwtUi.checkSwtThread();

    final FileDiffNode item;
    final StringBuilder text;

    item = (FileDiffNode)compareList.getCurrentValue();
    text = new StringBuilder();
    if(item != null) {
      text.append("Preview for ");
      text.append(PathUtil.toRelativeString(item.getPathRelation()));

      FileComparison fileComparison;

      fileComparison = (FileComparison)compareList.getComparisonState();
      if(fileComparison != null) {
        fileComparison.appendEolInfo(text);
      }
    } else {
      text.append("No file selected for preview");
    }

    previewPanel.setTitle(text.toString());
  }

  @Override
  @NotNull
  protected final Control createContent(@NotNull final Composite parent) {
    final Composite comparand;
    final GridBuilder grid;

    // Both the dock panels and the status bar go into this wrapped client area, which is returned
    // as the content.
    comparand = ClientAreaWrapper.wrap(parent);

    container = new DockLayoutManager(comparand);

    final PanelContext options;
    final NameProvider2 siblingNameProvider;
    final PairLabelProvider contentProvider;
    final NameProvider2 siblingNameProvider2;
    final ListFilter nameFilter;
    final CompareTree tree;
    final SortedListProvider listProvider;

    options = new PanelContext();
    siblingNameProvider = new NameProvider2();
    contentProvider = new PairLabelProvider();
    siblingNameProvider2 = new NameProvider2();
    nameFilter = NameListFilter.create(siblingNameProvider2);
    tree = this.tree;
    listProvider = new SortedListProvider(siblingNameProvider, new ChildrenProvider());
    // The table lists pairs through a sorted children provider and filters by name with a single
    // name filter built on its own name provider.
    table = TreeTableController.create(contentProvider, new CompareTreeWalker(tree), listProvider, siblingNameProvider2, Collections.singletonList(nameFilter));
    // The panels are registered under the ids "directories", "files" and "preview", which the
    // default layout in afterCreate refers to.
    container.addDockable(new PreferencesPanel(this, "directories", "Directories", options));

    final DockLayoutManager panels;
    final CompareTree compareTree;
    final NameColumnRenderer pathColumn;

    panels = container;
    compareTree = tree;
    pathColumn = new NameColumnRenderer(compareTree, "Relative Directory");
    panels.addDockable(new ComparisonTablePanel(this, "files", "Files", options, pathColumn));

    // The table must be loaded before the session is built on it.
    table.reload(null);
    // The session takes the table, lock table, comparison, tree model and state column, and reads
    // settings and profiles through providers that look up the current profile on each call.
    session = new SynchronizeSession(newSettingsProvider(), newProfileListProvider(), fileLocks, comparison, application, getWindowCache(), treeModel, stateColumn, table);
    session.addListener(this);

    DockLayoutManager container2;
    String panelId;

    container2 = container;
    final PanelContext options3;
    options3 = options;
    panelId = "preview";
    final DirectoryCompareView self;
    self = this;
    previewPanel = new ContentViewPanel(self, panelId, "Preview", options3);
    container2.addDockable(previewPanel);
    // Each change reported by the compare list rewrites the preview title.
    compareList.addListener(new PreviewRefreshListener(this));

    // Sets the title once now, before any item is selected.
    updatePreview();

    grid = GridBuilder.forComposite(comparand);
    grid.addGrowColumn();
    // On macOS an extra small-gap row goes above the panels.
    if(Platform.isMacOs()) {
      grid.addSmallGapRow();
    }

    // The dock root takes the growing row and the status bar a fixed row below it, both in the
    // single growing column.
    grid.place(container.getRootFolder(), grid.addGrowRow(), 0);
    grid.place(statusBar.createControl(this, comparand), grid.addRow(), 0);
    // The preview reports its caret position and change counts to the status bar.
    statusBar.attachTo(compareList.getView());

    return comparand;
  }

  /**
   * Runs after createContent because it uses the compare list, the table and the session created
   * there.
   */
  protected final void beforeLayout(final Shell shell) {
    actions = new MainWindowActions(
        this,
        application,
        compareList,
        tree,
        operationHandle,
        fileLocks,
        session.getOptions(),
        session);

    table.setTreeMenu(actions.createEditMenu(shell));
    table.setTableMenu(actions.createPreviewMenu(shell));
    table.addRowAction(actions.getViewer());

    actions.populatePreviewToolBar(previewToolBar);
    actions.populateViewToolBar(viewToolBar);
  }

  @Override
  protected final void appendExpiry(final StringBuilder sb) {
    final File leftDirectory;
    final File rightDirectory;
    final String profileName;
    final String leftDirectoryName;
    final String rightDirectoryName;

    // Directory names are shortened through PathMapper2.abbreviate before they go into the title.
    leftDirectory = session.getLeftDirectory();
    rightDirectory = session.getRightDirectory();

    // Each part is left out when missing, e.g. profile "web" gives "web [a - b] - NortaNia
    // ..."; with no profile only the bracket part and the product name remain.
    profileName = profile != null ? profile.getName() : null;
    leftDirectoryName = leftDirectory != null ? PathMapper2.abbreviate(leftDirectory) : null;
    rightDirectoryName = rightDirectory != null ? PathMapper2.abbreviate(rightDirectory) : null;

    if(profileName != null) {
      sb.append(profileName);
    }

    if(leftDirectoryName != null && rightDirectoryName != null) {
      if(sb.length() > 0) {
        sb.append(" ");
      }
      sb.append("[");
      sb.append(leftDirectoryName);
      sb.append(" - ");
      sb.append(rightDirectoryName);
      sb.append("] - ");
    }

    sb.append("NortaNia ");
    sb.append(BuildInfo.getInstance().getDisplayedVersion());
    sb.append(" (Directory Compare)");

    // The superclass appends its own part after the product text.
    super.appendExpiry(sb);
  }

  protected final void afterCreate(@NotNull final Shell shell) {
    super.afterCreate(shell);

    LayoutGroup layout;
    final String layoutText;

    layout = null;

    // A stored layout that fails to parse is logged and then replaced by the default below.
    if((layoutText = getEnvironment().getDirectoryCompareSettings().getLayout()) != null) {
      try {
        layout = MergeLayout.parse(layoutText);
        layout.simplify();
      } catch(final IOException e) {
        LOG.errorException("Could not parse layout '" + layoutText + "'", e);
      }
    }

    // Use the default arrangement if no usable layout was stored.
    if(layout == null || !container.matchesLayout(layout)) {
      layout = new LayoutGroup();

      final LayoutGroup subGroup;

      subGroup = new LayoutGroup();
      // Directories and files sit side by side in one group, weighted 1 to 9, with the preview
      // below them at the same weight as files.
      subGroup.addItem("directories", 1, 1, true);
      subGroup.addItem("files", 9, 3, true);

      layout.addGroup(subGroup);
      // The preview goes into the outer group after the side-by-side group, so it sits below
      // directories and files.
      layout.addItem("preview", 9, 3, true);
    }

    container.setLayout(layout);

    // Actions are registered last, once the layout is in place.
    actions.register();
  }

  protected final void onOpen() {
    getEnvironment().addListener(this);

    super.onOpen();
  }

  @NotNull
  protected final CloseStatus getStatus() {
    // Closing reports RUNNING_COMMAND while the comparison is not idle.
    if(!comparison.isIdle()) {
      return CloseStatus.RUNNING_COMMAND;
    }

    return CloseStatus.OK;
  }

  protected final void onClosed() {
    getEnvironment().removeListener(this);

    // Unmaximizing first means the saved structure records the normal arrangement rather than one
    // maximized panel.
    container.unmaximize();
    final String structure;

    structure = MergeLayout.serialize(container.getLayout());
    getEnvironment().getDirectoryCompareSettings().setLayout(structure);

    table.setSortOrder(getEnvironment().getDirectoryCompareSettings().getTableSettings());

    actions.unregister();
    // Disposes the notification handle taken in the constructor.
    token.dispose();

    super.onClosed();
  }

  /**
   * Each provider holds this view and reads the profile field at call time, so it follows later
   * setProfile calls; a profile must be set before any provider is used.
   */
  public final EncodingSource newLeftEncodingProvider() {
    return new LeftEncodingProvider(this);
  }

  public final EncodingSource newRightEncodingProvider() {
    return new RightEncodingProvider(this);
  }

  public final Settings newSettingsProvider() {
    return new SettingsProvider2(this);
  }

  public final ProfileSource newProfileListProvider() {
    return new ProfileListProvider(this);
  }

  public final SyncProfile getProfile() {
    return profile;
  }

  /**
   * The field is stored first so the providers already see the new profile when the session
   * applies its directories.
   */
  public final void setProfile(@NotNull final SyncProfile profile) {
    this.profile = profile;

    session.setDirectories(profile);
  }
}
