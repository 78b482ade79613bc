/*
 * Serves two roles. Instances carry a name and five collaborators; the collaborators are checked
 * for null when the object is built. Static members cache images: loadIcons must run once, on the
 * SWT thread, before the icon getters return anything but null, while the splash image loads on
 * its own the first time it is requested. openComparison sets up drag-and-drop reordering for a
 * sorted table.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.graphics.Image;

import com.miratra.sync.gui.SwtUi;

public class FileCompareIcons {
  /**
   * Unlike the other constructor arguments, name is not checked for null.
   */
  private final String name;
  private final BuildInfo2 buildInfo;
  private final SettingsStore2 settings;
  private final HttpProxySettings model;
  private final ConnectionGateFactory factory;
  private final BugReportOptions resources;

  /**
   * These static images are shared by all instances; each stays null until loadIcons assigns it.
   */
  private static Image filesIcon;
  private static Image directoriesIcon;
  private static Image historyDirsIcon;
  private static Image historyFilesIcon;
  private static Image symbolIcon;
  private static Image refreshIcon;
  private static Image saveIcon;
  private static Image stopIcon;
  private static Image compareIcon;
  private static Image synchronizeIcon;
  private static Image synchronizeLeftIcon;
  private static Image synchronizeRightIcon;
  private static Image synchronizeConflictIcon;
  private static Image smallRecursiveIcon;
  private static Image smallUnchangedIcon;
  private static Image smallLeftOnlyIcon;
  private static Image smallRightOnlyIcon;
  private static Image smallEolChangedIcon;
  private static Image diffNextIcon;
  private static Image diffPreviousIcon;
  /**
   * Filled by getSplashImage on first use, not by loadIcons.
   */
  private static Image splashImage;
  private static NotificationIcons notificationsIcon;

  /**
   * Makes the controller's table both a drag source limited to moves and a drop target, with a
   * ListMover doing the reorder on the controller's data source.
   */
  public static void openComparison(SortedTableController controller) {
    if (controller == null) throw new IllegalArgumentException("listController");
    final TableController table = controller.getTable();
    final DragPayloadFactory payloadFactory = new DragPayloadFactory();
    // Passes a fresh factory, so the payload holds the selected rows with no drag image.
    DragSourceHandler.install(table, DND.DROP_MOVE, payloadFactory, null);
    TableDropTracker.install(table, new ListMover(controller));
  }

  public FileCompareIcons(final String name,
    final BuildInfo2 buildInfo, final SettingsStore2 settings, final HttpProxySettings model,
    final ConnectionGateFactory factory, final BugReportOptions resources)
  {
    if (buildInfo == null) throw new IllegalArgumentException("buildInfo");
    if (settings == null) throw new IllegalArgumentException("settings");
    if (model == null) throw new IllegalArgumentException("model");
    if (factory == null) throw new IllegalArgumentException("factory");
    if (resources == null) throw new IllegalArgumentException("resources");
    this.name = name;
    this.buildInfo = buildInfo;
    this.settings = settings;
    this.model = model;
    this.factory = factory;
    this.resources = resources;
  }

  public String getName() {
    return name;
  }

  public BuildInfo2 getBuildInfo() {
    return buildInfo;
  }

  public SettingsStore2 getSettings() {
    return settings;
  }

  public HttpProxySettings getModel() {
    return model;
  }

  /**
   * Delegates to the factory on every call for the given owner; nothing is cached here.
   */
  public ConnectionGate getViewFor(final DialogOwner owner) {
    return factory.createGate(owner);
  }

  public BugReportOptions getResources() {
    return resources;
  }

  public static Image getSymbolIcon() {
    return symbolIcon;
  }

  public static Image getRefreshIcon() {
    return refreshIcon;
  }

  public static Image getSaveIcon() {
    return saveIcon;
  }

  public static Image getSplashImage() {
    // Loaded on the first call and cached, so later calls return the same Image.
    if (splashImage == null)
      splashImage = loadImage("splash.png");
    return splashImage;
  }

  public static Image getDirectoriesIcon() {
    return directoriesIcon;
  }

  public static Image getFilesIcon() {
    return filesIcon;
  }

  public static Image getStopIcon() {
    return stopIcon;
  }

  public static Image getCompareIcon() { return compareIcon; }

  public static Image getDiffNextIcon() {
    return diffNextIcon;
  }

  public static Image getDiffPreviousIcon() {
    return diffPreviousIcon;
  }

  public static Image getSynchronizeIcon() {
    return synchronizeIcon;
  }

  public static Image getSynchronizeLeftIcon() {
    return synchronizeLeftIcon;
  }

  public static Image getSynchronizeRightIcon() {
    return synchronizeRightIcon;
  }

  public static Image getSynchronizeConflictIcon() {
    return synchronizeConflictIcon;
  }

  public static Image getSmallRecursiveIcon() {
    return smallRecursiveIcon;
  }

  public static Image getSmallUnchangedIcon() {
    return smallUnchangedIcon;
  }

  public static Image getSmallLeftOnlyIcon() {
    return smallLeftOnlyIcon;
  }

  public static Image getSmallRightOnlyIcon() {
    return smallRightOnlyIcon;
  }

  public static Image getSmallEolChangedIcon() {
    return smallEolChangedIcon;
  }

  public static Image getHistoryDirsIcon() {
    return historyDirsIcon;
  }

  public static Image getHistoryFilesIcon() {
    return historyFilesIcon;
  }

  public static NotificationIcons getNotificationsIcon() {
    return notificationsIcon;
  }

  public static void loadIcons() {
    // Checks the calling thread through SwtUi before any image is created.
    SwtUi.checkSwtThread();
    MergeLayout.initIcons();
    GuiUtils.loadImages();

    // filesIcon is assigned just below, so this assertion checks that the icons have not been
    // loaded yet.
    GuiUtils.assertTrue(filesIcon == null);
    filesIcon = loadImage("files.png");
    directoriesIcon = loadImage("directories.png");
    historyDirsIcon = loadImage("history-dirs.png");
    historyFilesIcon = loadImage("history-files.png");
    symbolIcon = loadImage("symbol-48.png");
    refreshIcon = loadImage("refresh.png");
    saveIcon = loadImage("save.png");
    stopIcon = loadImage("stop.png");
    compareIcon = loadImage("compare.png");
    synchronizeIcon = loadImage("synchronize.png");
    synchronizeLeftIcon = loadImage("synchronize-to-left.png");
    synchronizeRightIcon = loadImage("synchronize-to-right.png");
    synchronizeConflictIcon = loadImage("synchronize-conflict.png");
    smallRecursiveIcon = loadImage("small-view-recursive.png");
    smallUnchangedIcon = loadImage("small-view-unchanged.png");
    smallLeftOnlyIcon = loadImage("small-view-left-only.png");
    smallRightOnlyIcon = loadImage("small-view-right-only.png");
    smallEolChangedIcon = loadImage("small-view-eolChanged.png");
    diffNextIcon = loadImage("diff-next-small.png");
    diffPreviousIcon = loadImage("diff-previous-small.png");
    // The notification image is loaded like the others and then wrapped in a NotificationIcons.
    notificationsIcon = new NotificationIcons(loadImage("notifications.png"));

    // The application icon is loaded in 16, 32 and 64 pixel sizes and handed to
    // DialogButtonBuilder as one list.
    final List<Image> logo = new ArrayList<>();
    logo.add(iconForSize(16));
    logo.add(iconForSize(32));
    logo.add(iconForSize(64));
    DialogButtonBuilder.setImages(logo);
  }

  private static Image iconForSize(final int size) {
    // Builds "icon-<size>[-glass].png": size 32 gives icon-32.png, or icon-32-glass.png on macOS.
    final StringBuilder builder = new StringBuilder();
    builder.append("icon-").append(size);
    if (Platform.isMacOs())
      builder.append("-glass");
    builder.append(".png");
    return loadImage(builder.toString());
  }

  private static Image loadImage(String name) {
    // Every name is resolved under /images/filecompare/ through the object that SwtUi.getLogger()
    // returns.
    return SwtUi.getLogger().getImage("/images/filecompare/" + name);
  }
}
