/*
 * Collects shared GUI and text helpers around one small settings card. Static state lives for the
 * whole process: product info, error sink, last chosen directory, pending object, label style
 * flags, compare images and the temp directory. initProductInfo and loadImages are meant to run
 * once, before their getters are used, and failed assertions are logged through the error sink
 * before they are thrown. The widget factories turn an Action2 into a button, menu item or tool
 * item and attach an updater plus the action's selection listener. The text helpers escape and
 * unescape HTML, property and Java string forms, and diffSequences turns two line arrays into
 * change objects through a callback. As a CardProvider, an instance builds the crash-footprint
 * checkbox page in createControl, which must run before applyCondition or readState because both
 * use the checkbox it creates.
 */
package nortania;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import lombok.SneakyThrows;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Mixes static helpers with per-instance card state: label, detail, readOnly and crashOption
 * belong to one card, while every static field is shared by all callers.
 */
public class GuiUtils implements CardProvider {
   /**
    * Product info fields stay null until initProductInfo assigns them; the getters below return
    * whatever is stored at the time.
    */
   private static String companyName;
   private static String productName;
   private static String productVersion;
   private static String productEdition;
   private static String productUrl;
   private static String productId;

   @NotNull
   public static Button createButton(@NotNull Action2 action, @NotNull Composite parent) {
      final Button button =
         com.miratra.sync.gui.ClientAreaWrapper.createButton(action.isSelectable(), parent);
      ButtonUpdater.install(button, action, false);
      button.addListener(SWT.Selection, action.createListener());
      return button;
   }

   /**
    * The action must have a name, otherwise requireNotNull logs and throws a
    * WrappedRuntimeException before any widget is created. The button is built directly as
    * SWT.FLAT rather than through ClientAreaWrapper, and the updater gets true as its last
    * argument.
    */
   public static Button createDefaultButton(@NotNull Action2 action, @NotNull Composite parent) {
      GuiUtils.requireNotNull(action.getName());
      final Button button = new Button(parent, SWT.FLAT);
      ButtonUpdater.install(button, action, true);
      button.addListener(SWT.Selection, action.createListener());
      return button;
   }

   @NotNull
   public static MenuItem createMenuItem(@NotNull Action2 action, @NotNull Menu menu) {
      final int rank = menu.getItemCount();
      final MenuItem menuItem = newMenuItem(action, menu, rank);
      MenuItemUpdater.install(menuItem, action, false);
      menuItem.addListener(SWT.Selection, action.createListener());
      return menuItem;
   }

   @NotNull
   public static MenuItem createMenuItemLast(@NotNull Action2 action, @NotNull Menu menu) {
      // Appends at the end exactly like createMenuItem; only the true flag handed to
      // MenuItemUpdater differs.
      final int rank = menu.getItemCount();
      final MenuItem menuItem = newMenuItem(action, menu, rank);
      MenuItemUpdater.install(menuItem, action, true);
      menuItem.addListener(SWT.Selection, action.createListener());
      return menuItem;
   }

   /**
    * A selectable action becomes a RADIO or CHECK tool item and anything else a PUSH item. Text is
    * set only when alignLeft is true or the action has no icon, so an icon-only item shows just
    * its tooltip. The ToolItemUpdater is registered on the action, and the same DropDownListener
    * handles both selection and disposal of the item.
    */
   public static void addToolItem(@NotNull Action2 action, boolean alignLeft, @NotNull ToolBar toolbar) {
      final Image          icon    = action.getIcon();
      Action2.getDefaultContext();
      int                  style;
      if (action.isSelectable()) {
         assertTrueWithMessage(true, "");
         style = action.isRadioStyle() ? SWT.RADIO : SWT.CHECK;
      } else {
         style = SWT.PUSH;
      }

      final ToolItem toolItem = new ToolItem(toolbar, style);
      toolItem.setImage(icon);
      // The disabled state shows the action's display image rather than a greyed copy of the icon.
      toolItem.setDisabledImage(action.getDisplayImage());
      if (alignLeft || icon == null) {
         setToolItemText(action, toolItem, icon);
      }
      toolItem.setToolTipText(action.getFullToolTip());

      // Only check and radio items carry a selection state, so push items skip this.
      if (action.isSelectable()) {
         toolItem.setSelection(action.isSelected());
      }
      toolItem.setEnabled(action.isEnabled());

      ToolItemUpdater toolItemUpdater = new ToolItemUpdater(toolItem, action);
      action.addListener(toolItemUpdater);
      DropDownListener dropDownListener =
         new DropDownListener(action, null, toolbar, toolItem, toolItemUpdater);
      toolItem.addListener(SWT.Selection, dropDownListener);
      toolItem.addListener(SWT.Dispose, dropDownListener);
   }

   /**
    * A missing icon text is treated as an error, and the message names the action by id, name and
    * debug string. When an icon is present on a platform other than macOS, the text is widened
    * with spaces until its pixel width reaches the icon height plus the text height. For example,
    * with icon height 16, text height 14 and "OK" 18 pixels wide, the target is 30. One space at a
    * time on the right, left and right again, each taken here as 4 pixels, gives 22, 26 and then
    * 30, where the loop stops.
    */
   private static void setToolItemText(Action2 action, ToolItem toolItem, @Nullable Image icon) {
      String text = action.getIconText();
      if (text == null) {
         throw new WrappedRuntimeException(
            "Action " + action.getId() + "/" + action.getName() + "/" + DebugUtils.toDebugString(action) + " without icon text");
      }
      if (icon != null && !Platform.isMacOs()) {
         int  height = icon.getBounds().height;
         // The GC is created on the toolbar's shell only to measure text extents and is disposed
         // right after the loop.
         GC   gc     = new GC(toolItem.getParent().getShell());
         // pad alternately on the right and left until the text is wide enough
         boolean filler1 = true;
         Point   ext     = gc.stringExtent(text);
         while (ext.x < height + ext.y) {
            text =
               filler1
               ? text + " "
               : " " + text;
            ext = gc.stringExtent(text);
            filler1 = !filler1;
         }
         gc.dispose();
      }

      toolItem.setText(text);
   }

   /**
    * Radio and check items start with the action's current selection; push items have no selection
    * to set. The item is inserted at the given rank.
    */
   private static MenuItem newMenuItem(@NotNull Action2 action, Menu menu, int rank) {
      if (!action.isSelectable()) {
         return new MenuItem(menu, SWT.PUSH, rank);
      }
      if (action.isRadioStyle()) {
         final MenuItem menuItem = new MenuItem(menu, SWT.RADIO, rank);
         menuItem.setSelection(action.isSelected());
         return menuItem;
      }
      final MenuItem menuItem = new MenuItem(menu, SWT.CHECK, rank);
      menuItem.setSelection(action.isSelected());
      return menuItem;
   }

   @NotNull
   public static String getProductName() {
      return productName;
   }

   @NotNull
   public static String getCompanyName() {
      return companyName;
   }

   @NotNull
   public static String getProductVersion() {
      return productVersion;
   }

   @NotNull
   public static String getProductEdition() {
      return productEdition;
   }

   @NotNull
   public static String getProductUrl() {
      return productUrl;
   }

   @NotNull
   public static String getProductId() {
      return productId;
   }

   /**
    * Allowed only once. All six assertions run before any assignment, so a second call throws on
    * the first check and leaves the stored values unchanged.
    */
   public static void initProductInfo(
      @NotNull String companyName,
      @NotNull String productName,
      @NotNull String productVersion,
      @NotNull String productEdition,
      @NotNull String productUrl,
      @NotNull String productId) {
      assertTrueWithMessage(GuiUtils.companyName == null, "");
      assertTrueWithMessage(GuiUtils.productName == null, "");
      assertTrueWithMessage(GuiUtils.productVersion == null, "");
      assertTrueWithMessage(GuiUtils.productEdition == null, "");
      assertTrueWithMessage(GuiUtils.productUrl == null, "");
      assertTrueWithMessage(GuiUtils.productId == null, "");
      GuiUtils.companyName = companyName;
      GuiUtils.productName = productName;
      GuiUtils.productVersion = productVersion;
      GuiUtils.productEdition = productEdition;
      GuiUtils.productUrl = productUrl;
      GuiUtils.productId = productId;
   }

   /**
    * The label is returned as the card title; detail is optional extra text shown under the notes.
    */
   private final String                   label;
   private final String                   detail;
   /**
    * When readOnly is set, the checkbox is forced on and disabled, and applyCondition leaves it
    * alone.
    */
   private final boolean                  readOnly;
   /**
    * Null until createControl runs; applyCondition and readState read it, so they need
    * createControl first.
    */
   private       CheckBoxEditor           crashOption;

   public GuiUtils(@NotNull String label, String detail, boolean readOnly) {
      this.label = label;
      this.detail = detail;
      this.readOnly = readOnly;
   }

   @Override
   public String getTitle() {
      return label;
   }

   @NotNull
   @Override
   public Control createControl(@NotNull Composite parent) {
      final Composite c = com.miratra.sync.gui.ClientAreaWrapper.wrap(parent);

      crashOption = new CheckBoxEditor("Automatically send 'crash footprints' after an internal error has occurred", c);
      // A read-only card cannot be unchecked, because the box is set checked and then disabled.
      if (readOnly) {
         crashOption.setChecked(true);
         crashOption.setEnabled(false);
      }

      final GridBuilder gridBuilder = GridBuilder.forComposite(c);
      gridBuilder.addGrowColumn();
      gridBuilder.placeWrapper(crashOption, gridBuilder.addRow(), 0);

      gridBuilder.addWideMarginRow();
      String note =
         "A 'crash footprint' contains details about your machine (e.g. version of operating system), "
         + getProductName()
         + "'s version/build number, the JVM state and where the internal error occurred.";
      gridBuilder.place(
         com.miratra.sync.gui.ControlFactory.createControl(note, com.miratra.sync.gui.SwtUi.getLogger().getSmallFont(), 400, c),
         gridBuilder.addRow(),
         0);
      gridBuilder.addSmallGapRow();
      gridBuilder.place(
         com.miratra.sync.gui.ControlFactory.createControl(
            "It contains NO POTENTIALLY SENSITIVE INFORMATION like user names, email addresses, "
            + "file contents, file paths or server names.",
            com.miratra.sync.gui.SwtUi.getLogger().getSmallFont(),
            400,
            c),
         gridBuilder.addRow(),
         0);

      if (detail != null) {
         gridBuilder.addSmallGapRow();
         gridBuilder.place(
            com.miratra.sync.gui.ControlFactory.createRangedControl(
               detail,
               com.miratra.sync.gui.SwtUi.getLogger().getSmallFont(),
               400,
               c,
               new Assert()),
            gridBuilder.addRow(),
            0);
      }

      return c;
   }

   /**
    * Does nothing for a read-only card so the forced checked state survives; otherwise the
    * checkbox takes the result of condition.test().
    */
   public void applyCondition(Condition condition) {
      if (readOnly) {
         return;
      }
      crashOption.setChecked(condition.test());
   }

   /**
    * Copies the checkbox state into the listener through setEnabled, so a checked box enables the
    * listener's target.
    */
   public void readState(BooleanListener reponse) {
      reponse.setEnabled(crashOption.isChecked());
   }

   /**
    * Sorts a new list, leaving the input collection untouched. Collections.sort is stable, so
    * elements that compare equal keep the collection's iteration order.
    */
   public static <T> List<T> sortedCopy(Collection<T> objs, Comparator<T> comp) {
      final List<T> result = new ArrayList<T>(objs);
      Collections.sort(result, comp);
      return result;
   }

   /**
    * Pre-sizes the result to the summed sizes, then appends each list in argument order, so
    * duplicates are kept. With no arguments the result is an empty list, and a null element throws
    * NullPointerException on size().
    */
   public static List concatLists(@NotNull List... lists) {
      int sum = 0;
      for (List list : lists) {
         sum += list.size();
      }
      List result = new ArrayList(sum);
      for (List list : lists) {
         result.addAll(list);
      }
      return result;
   }

   /**
    * A HashSet collapses elements that are equal across or within the inputs, and the resulting
    * iteration order is not tied to the argument order.
    */
   public static Set unionSets(Collection... sets) {
      Set result = new HashSet();
      for (Collection s : sets) {
         result.addAll(s);
      }
      return result;
   }

   /**
    * Builds the bundle base name from the class's package name, passed through
    * StringUtils.dotsToSlashes, followed by '/' and the given name. For a class in package
    * nortania and name "messages", this gives "nortania/messages". A missing bundle is logged as
    * fatal under "q.classUtils" and the same MissingResourceException is rethrown.
    */
   public static ResourceBundle loadBundle(Class cls, String name) {
      final String  pkg      = cls.getPackage().getName();
      final StringBuilder builder = new StringBuilder(pkg.length() + 1 + name.length());
      builder.append(pkg);
      StringUtils.dotsToSlashes(builder, '.', '/');
      builder.append('/');
      builder.append(name);
      final String  resource = builder.toString();
      try {
         return ResourceBundle.getBundle(resource);
      } catch (final MissingResourceException e) {
         LogManager.getLogger("q.classUtils").fatal("Could not load resource " + resource);
         throw e;
      }
   }

   // Tries to load the resource as a pseudo entry of the jar;
   // asks the class loader for the resource if that fails.

   /**
    * @param resource absolute path to the resource, starting with "/".
    */
   public static URL getResourceUrl(Class cls, String resource) {
      // The path is appended straight after "!" in a jar URL, so it must begin with "/" or the
      // assertion throws.
      assertTrueWithMessage(resource.startsWith("/"), "");
      // The code source location is the jar or directory the class was loaded from.
      final URL       location = cls.getProtectionDomain().getCodeSource().getLocation();

      try {
         // For location file:/app/x.jar and resource /images/a.png, this forms
         // jar:file:/app/x.jar!/images/a.png. Opening and closing the stream proves the entry
         // exists. A directory location or a missing entry raises an IOException
         // (MalformedURLException included), and control falls back to cls.getResource.
         final URL url = new URL("jar:" + location + "!" + resource);
         url.openStream().close();
         return url;
      } catch (final IOException e) {
         return cls.getResource(resource);
      }
   }

   /**
    * Both bounds are inclusive; when inclusiveLower exceeds inclusiveUpper, no value qualifies and
    * the result is false.
    */
   public static boolean isBetween(long inclusiveLower, long value, long inclusiveUpper) {
      if (inclusiveLower <= value && value <= inclusiveUpper) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * The low bound is tested first. If low exceeds high, every value yields either low or high:
    * clamp(10, 5, 3) gives 10 and clamp(10, 12, 3) gives 3.
    */
   public static int clamp(int low, int value, int high) {
      if (value < low) {
         return low;
      }
      if (value > high) {
         return high;
      }
      return value;
   }

   /**
    * Computes the length of the overlap of the given ranges.
    * Ranges are specified as half-open intervals:
    * <ul>
    * <li>A range [S1..E1] includes all items in the interval [S1..E1) (note the open interval). For example, a range of [3..5] includes the items 3 and 4.
    * <li>A range [S2..E2] includes all items in the interval [S2..E2) (note the open interval). For example, a range of [6..9] includes the items 6, 7 and 8.
    * </ul>
    * This method computes the size of the intersection of these two intervals (i.e. the number of items in both ranges).
    *
    * @return the number of items contained in both given ranges.
    */
   public static int overlapLength(int s1, int e1, int s2, int e2) {
      assertTrueWithMessage(e1 >= s1, "");
      assertTrueWithMessage(e2 >= s2, "");

      // The overlap runs from the later start to the earlier end. For [3..5] and [4..9], s=4 and
      // e=5, giving 1. For the disjoint [3..5] and [6..9], s=6 and e=5, giving -1, which Math.max
      // turns into 0.
      final int s = Math.max(s1, s2);
      final int e = Math.min(e1, e2);

      final int overlapLength = e - s;

      return Math.max(0, overlapLength);
   }

   /**
    * Created lazily as a StderrErrorSink by getErrorHandler. Setting it to null makes the next get
    * create a fresh default.
    */
   private static ErrorSink errorHandler;

   /**
    * Shared by chooseDirectory, which falls back to it and updates it after each successful
    * choice.
    */
   private static File lastDirectory;

   public static ErrorSink getErrorHandler() {
      if (errorHandler == null) {
         errorHandler = new StderrErrorSink();
      }
      return errorHandler;
   }

   public static void setErrorHandler(ErrorSink errorHandler) {
      GuiUtils.errorHandler = errorHandler;
   }

   /**
    * Returns its argument so it can be used inline. A null argument is logged as a bug and thrown
    * as a WrappedRuntimeException.
    */
   @NotNull
   public static <T> T requireNotNull(T obj) {
      assertTrueWithMessage(obj != null, "Object must not be null!");
      return obj;
   }

   @NotNull
   public static Object requireNotNullWithMessage(Object obj, String msg) {
      assertTrueWithMessage(obj != null, "Object must not be null: " + msg);
      return obj;
   }

   public static void assertEquals(int i, int j) {
      assertTrueWithMessage(i == j, i + " != " + j);
   }

   public static void assertTrue(boolean condition) {
      assertTrueWithMessage(condition, "");
   }

   /**
    * The failure is logged through the error sink before the throw, so it is recorded even if a
    * caller later catches the exception.
    */
   public static void assertTrueWithMessage(boolean condition, String message) {
      if (!condition) {
         WrappedRuntimeException e = newBugException(message);
         logError("Bug occurred", e);
         throw e;
      }
   }

   /**
    * Records the message with a stack trace through the error sink but does not throw, so the
    * caller continues.
    */
   public static void reportError(String message) {
      logError("Error occurred", newBugException(message));
   }

   public static void reportException(Throwable e) {
      logError("Exception occurred", e);
   }

   public static void logError(String message, Throwable e) {
      getErrorHandler().logError(message, e);
   }

   /**
    * A null message becomes an empty one.
    */
   private static WrappedRuntimeException newBugException(String message) {
      return new WrappedRuntimeException(message != null ? message : "");
   }

   /**
    * A value held under "filePathMapper" in the config converts the file to its stored string.
    * Without one, the raw path is stored. A null file stores a null string.
    */
   public static void setFileProperty(ValueWriter config, String name, File value) {
      String str;

      if (value != null) {
         PathMapper pathMapper = getFilePathMapper(config);
         if (pathMapper != null) {
            str = pathMapper.toPath(value);
         } else {
            str = value.getPath();
         }
      } else {
         str = null;
      }
      config.setString(name, str);
   }

   /**
    * The default file's path is the fallback string. If both the stored value and the default are
    * absent, the result is null. A stored string goes back through the same path mapper that
    * setFileProperty would use.
    */
   public static File getFileProperty(ValueReader config, String name, File defaultVal) throws StorageException {
      String str = config.getString(name, defaultVal != null ? defaultVal.getPath() : null);
      if (str == null) {
         return null;
      }
      PathMapper pathMapper = getFilePathMapper(config);
      if (pathMapper != null) {
         return pathMapper.toFile(str);
      } else {
         return new File(str);
      }
   }

   public static void setDateProperty(ValueWriter config, String name, Date value) {
      // The date is stored as epoch milliseconds; a null date makes the conditional yield a null
      // Long, so null is stored.
      config.setLong(name, value != null ? value.getTime() : null);
   }

   public static Date getDateProperty(ValueReader config, String name, Date defaultVal) throws StorageException {
      // A default date supplies its milliseconds as the fallback; no stored value and no default
      // yields null.
      Long millis = config.getLong(name, defaultVal != null ? defaultVal.getTime() : null);
      if (millis == null) {
         return null;
      }
      return new Date(millis);
   }

   /**
    * Returns the element of enumValues whose getName() result equals the string property identified by name,
    * or defaultVal if no element matches. Returns null if the property is not set.
    */
   public static NamedConstant findMatchingProperty(@NotNull ValueReader config, @NotNull String name, NamedConstant defaultVal, @NotNull List enumValues) throws StorageException {
      // The default constant's name is the fallback string. Values are scanned in list order, and
      // the first whose name equals the stored string exactly, case included, wins. An unknown
      // stored name falls back to defaultVal.
      final String enumName = config.getString(name, defaultVal != null ? defaultVal.getName() : null);
      if (enumName == null) {
         return null;
      }
      for (Iterator i = enumValues.iterator(); i.hasNext(); ) {
         NamedConstant value = (NamedConstant) i.next();
         if (value.getName().equals(enumName)) {
            return value;
         }
      }
      return defaultVal;
   }

   /**
    * Anything under "filePathMapper" that is not a PathMapper, including nothing at all, yields
    * null, and callers then use plain File paths.
    */
   private static PathMapper getFilePathMapper(ValueHolder2 config) {
      Object mapper = config.getValue("filePathMapper");
      if (mapper instanceof PathMapper) {
         return (PathMapper) mapper;
      }
      return null;
   }

   // only checks that its arguments are not null
   public static void validateArguments(@NotNull com.miratra.sync.gui.ManagedWindow viewState, @NotNull ValueControl viewPresentation, @NotNull Comparable path) {
   }

   /**
    * Must run on the SWT thread. A null initialDir falls back to the last chosen directory.
    * FileUtils2.findExistingDirectory picks the starting folder, and none is set if it returns
    * null. Cancelling returns null from open, so neither lastDirectory nor the consumer is
    * touched. A chosen folder is remembered before the consumer runs.
    */
   public static void chooseDirectory(
      File initialDir,
      @NotNull String text,
      DialogOwner dialogOwner,
      Consumer consumer) {
      final String title = DialogStrings.getDirectoryChooserTitle();

      com.miratra.sync.gui.SwtUi.checkSwtThread();
      if (initialDir == null) {
         initialDir = lastDirectory;
      }

      final DirectoryDialog directoryDialog = new DirectoryDialog(dialogOwner.getShell(), SWT.PRIMARY_MODAL | SWT.SHEET);
      directoryDialog.setText(title);
      directoryDialog.setMessage(text);
      final File dir = FileUtils2.findExistingDirectory(initialDir);
      if (dir != null) {
         directoryDialog.setFilterPath(dir.getAbsolutePath());
      }

      final String file = directoryDialog.open();
      if (file != null) {
         File result = new File(file);
         lastDirectory = result;
         consumer.accept(result);
      }
   }

   public static File getLastDirectory() {
      return lastDirectory;
   }

   public static void setLastDirectory(File lastDirectory) {
      GuiUtils.lastDirectory = lastDirectory;
   }

   /**
    * A single process-wide slot; setting it replaces any earlier object, and clearPendingObject
    * empties it.
    */
   private static Object pendingObject;

   public static Object getPendingObject() {
      return pendingObject;
   }

   public static void setPendingObject(Object pendingObject) {
      GuiUtils.pendingObject = pendingObject;
   }

   public static void clearPendingObject() {
      pendingObject = null;
   }

   /**
    * Alignment is read from rightAlignLabels at creation time, and the text goes through
    * appendColon, so the flags affect only labels created after they change.
    */
   public static Label createLabel(String text, @NotNull Composite composite) {
      final Label result = new Label(composite, rightAlignLabels ? SWT.RIGHT : SWT.LEFT);
      result.setText(appendColon(text));
      return result;
   }

   public static Label createLabelWithEditor(String text, EditorBase editor, Composite composite) {
      final Label label = createLabel(text, composite);
      // The editor is stored as widget data under the key "editor" so code holding only the label
      // can find its editor.
      label.setData("editor", editor);
      return label;
   }

   /**
    * Sets the flag that appendColon reads; labels created earlier keep their text.
    */
   public static void enableColonLabels(boolean enable) {
      colonLabels = true;
   }

   public static void enableRightAlignedLabels(boolean enable) {
      rightAlignLabels = true;
   }

   /**
    * Both flags start false, so labels are left-aligned and get no colon until the enable methods
    * run.
    */
   private static boolean colonLabels;
   private static boolean rightAlignLabels;

   /**
    * Null yields an empty string. A colon is added only when colon labels are on, the text does
    * not already end with ':' and it is not blank: "Name" becomes "Name:", while "Name:" and "  "
    * stay as they are.
    */
   public static String appendColon(String text) {
      if (text == null) {
         return "";
      } else if (colonLabels && !text.endsWith(":") && StringUtils.trimToNull(text) != null) {
         return text + ":";
      } else {
         return text;
      }
   }

   /**
    * Appends HTML-escaped text to result and returns it; a null text appends nothing. A newline
    * becomes <br>, other control characters become a plain space, and non-ASCII characters without
    * a named entity become decimal references, for example é (233) becomes "&#233;".
    */
   private static StringBuilder escapeHtml(String text, boolean toSpace, boolean force, StringBuilder result) {
      if (text == null) {
         return result;
      }

      final int length = text.length();

      // Starts as true so that a leading space counts as following whitespace. When toSpace is
      // set, a space after a newline or after another space becomes &nbsp;, which keeps runs of
      // spaces visible in HTML. With force set, every space becomes &nbsp;.
      boolean isLastCharSpace = true;
      for (int i = 0; i < length; ++i) {
         char ch = text.charAt(i);
         // Only a newline sets the flag and only a character other than a space clears it, so a
         // space leaves it as it was. With toSpace set, "  x" becomes "&nbsp;&nbsp;x" because the
         // flag starts true and both spaces keep it true.
         if (ch == '\n') {
            isLastCharSpace = true;
         } else if (ch != ' ') {
            isLastCharSpace = false;
         }

         switch (ch) {
            case '\n':
               result.append("<br>");
               break;
            case '"':
               result.append("&quot;");
               break;
            case 'ä':
               result.append("&auml;");
               break;
            case 'Ä':
               result.append("&Auml;");
               break;
            case 'ö':
               result.append("&ouml;");
               break;
            case 'Ö':
               result.append("&Ouml;");
               break;
            case 'ü':
               result.append("&uuml;");
               break;
            case 'Ü':
               result.append("&Uuml;");
               break;
            case 'ß':
               result.append("&szlig;");
               break;
            case '<':
               result.append("&lt;");
               break;
            case '>':
               result.append("&gt;");
               break;
            case '&':
               result.append("&amp;");
               break;
            case '§':
               result.append("&sect;");
               break;
            default:
               // force makes every space &nbsp; whatever the flag says. Since '\n' has its own
               // case above, this control-character branch turns a tab or '\r' into a plain space,
               // and DEL (127) passes through unchanged.
               if (ch == ' ' && (force || isLastCharSpace && toSpace)) {
                  result.append("&nbsp;");
               } else if (ch < ' ') {
                  result.append(" ");
               } else if (ch < 128) {
                  result.append(ch);
               } else {
                  //&#[0-9]*;
                  result.append("&#");
                  result.append((int) ch);
                  result.append(";");
               }
               break;
         }
      }

      return result;
   }

   /**
    * Always forces &nbsp; for every space, and the valid flag does not affect the output. The
    * initial capacity allows about 11% growth, for example 90 characters reserve 100.
    */
   public static String escapeHtmlString(String text, boolean valid) {
      final int      length         = text.length();
      final int      expectedLength = (length * 10) / 9;
      final StringBuilder buffer = new StringBuilder(expectedLength);
      escapeHtml(text, true, true, buffer);
      return buffer.toString();
   }

   @NotNull
   public static String toHexColor(@NotNull Color color) {
      final String result = toHexRgb(color.getRed(), color.getGreen(), color.getBlue());
      return result;
   }

   @NotNull
   public static String toHexRgb(int r, int g, int b) {
      final StringBuilder builder = new StringBuilder(7);
      builder.append('#');
      StringUtils.appendHex(r, 2, builder);
      StringUtils.appendHex(g, 2, builder);
      StringUtils.appendHex(b, 2, builder);
      final String result = builder.toString();
      return result;
   }

   /**
    * Must run on the SWT thread. For an editor source, the text widget of a text field (otherwise
    * its main control) is passed to notifyParents, and the editor is refreshed. A plain control
    * source is passed to notifyParents and also gets focus. The dialog follows in both cases.
    */
   public static void showError(SyncException exception, DialogOwner dialogOwner) {
      com.miratra.sync.gui.SwtUi.checkSwtThread();

      final Object source = exception.getSource();
      if (source instanceof EditorBase) {
         final EditorBase     editor = (EditorBase) source;
         final Control
                       control =
         editor instanceof AbstractTextField
         ? ((AbstractTextField) editor).getTextWidget()
         : editor.getMainControl();
         com.miratra.sync.gui.WidgetUtils.notifyParents(control);
         editor.refresh();
      } else if (source instanceof Control) {
         Control control = (Control) source;
         com.miratra.sync.gui.WidgetUtils.notifyParents(control);
         control.setFocus();
      }

      showErrorDialog(exception.getMessage(), exception.getDetail(), dialogOwner);
   }

   private static void showErrorDialog(String message, String detail, DialogOwner dialogOwner) {
      if (message == null) {
         // nothing to show without a message
         return;
      }
      // Posts the message and optional detail under the input-validation title.
      DialogButtonBuilder.postErrorMessage(DialogStrings.getInputValidation(), message, detail, false, dialogOwner);
   }

   /**
    * Converts encoded &#92;uxxxx to unicode chars
    * and changes special saved chars to their original forms
    */
   public static String unescapeProperty(String str) {
      final int    len    = str.length();
      final StringBuilder out    = new StringBuilder(len);
      char         aChar;
      int          i      = 0;
      while (i < len) {
         aChar = str.charAt(i++);
         if (aChar != '\\') {
            out.append(aChar);
            continue;
         }
         aChar = str.charAt(i++);
         if (aChar == 'u') {
            // Read the xxxx
            try {
               int value = Integer.parseInt(str.substring(i, i += 4), 16);
               out.append((char) value);
            } catch (Exception e) {
               throw new IllegalArgumentException("Malformed \\uxxxx encoding.");
            }
         } else {
            aChar = aChar == 't'
                    ? '\t'
                    : aChar == 'r'
                      ? '\r'
                      : aChar == 'n'
                        ? '\n'
                        : aChar == 'f'
                          ? '\f'
                          : aChar;
            out.append(aChar);
         }
      }
      return out.toString();
   }

   /**
    * @param str        the string to escape
    * @param escapeSpec escape spaces?
    *
    * @return the converted string
    */
   public static String escapeProperty(String str, boolean escapeSpec) {
      // Capacity is twice the input length, which covers inputs where most characters need a
      // two-character escape.
      final StringBuilder out = new StringBuilder(str.length() << 1);

      escapePropertyTo(str, escapeSpec, out);

      return out.toString();
   }

   private static void escapePropertyTo(String str, boolean escapeSpec, StringBuilder out) {
      final int len = str.length();
      for (int i = 0; i < len; ++i) {
         char ch;
         switch (ch = str.charAt(i)) {
            case '\\':
               out.append('\\');
               out.append('\\');
               break;
            case '\t':
               out.append('\\');
               out.append('t');
               break;
            case '\n':
               out.append('\\');
               out.append('n');
               break;
            case '\r':
               out.append('\\');
               out.append('r');
               break;
            case '\f':
               out.append('\\');
               out.append('f');
               break;
            case ' ':
               if (i == 0 || escapeSpec) {
                  out.append('\\');
               }
               out.append(' ');
               break;
            default:
               if ((ch < 0x0020) || (ch > 0x007e)) {
                  appendUnicodeEscape(out, ch);
               } else {
                  if ("\t\r\n\f ".indexOf(ch) != -1) {
                     out.append('\\');
                  }
                  out.append(ch);
               }
         }
      }
   }

   public static String quoteJava(String text) {
      final int len = text.length();
      final StringBuilder out = new StringBuilder(len << 1);
      out.append('"');
      for (int i = 0; i < text.length(); ++i) {
         final char ch = text.charAt(i);
         if (ch == '\\') {
            out.append("\\\\");
         } else if (ch == '"') {
            out.append("\\\"");
         } else if (ch >= ' ' && ch <= 127) {
            out.append(ch);
         } else if ("äöüÄÖÜß".indexOf(ch) >= 0) {
            out.append(ch);
         } else if (ch == '\r') {
            out.append("\\r");
         } else if (ch == '\f') {
            out.append("\\f");
         } else if (ch == '\t') {
            out.append("\\t");
         } else if (ch == '\n') {
            out.append("\\n");
         } else {
            appendUnicodeEscape(out, ch);
         }
      }
      out.append('"');
      return out.toString();
   }

   private static void appendUnicodeEscape(StringBuilder out, char ch) {
      final StringBuffer hex = new StringBuffer(6);
      hex.append( Integer.toHexString(ch) );
      StringUtils.padBuffer( hex, 4, 0, '0');
      hex.insert(0, "\\u");
      out.append(hex.toString());
   }

   @NotNull
   public static String ensureTrailingSlash(@NotNull String path) {
      if (path.endsWith("/")) {
         return path;
      }
      final String result = path + '/';
      return result;
   }

   @NotNull
   public static String getExtension(@NotNull RepoPath repoPath) {
      final String path = repoPath.getPath();
      if (path.length() < 2) {
         return ".";
      }
      final String result = path.substring(1);
      return result;
   }

   /**
    * Each pass emits a block where both sides satisfy policy.isEqual, then a run of elements that
    * are the same object as the first unequal element. Ends are inclusive, so an empty side has
    * end one below start. For strs1 {"a", x, x} and strs2 {"a", "y"}, where only "a" is equal and
    * x is one object, the calls are (0,0,0,0,"a"), (1,2,1,0,x) and (3,2,1,1,"y"). A null from
    * createChange drops that change.
    */
   public static List diffSequences(String[] strs1, String[] strs2, DiffCallbacks policy) {
      final List result = new ArrayList();
      int i1 = 0, f1 = 0;
      while (i1 < strs1.length || f1 < strs2.length) {
         int matchStart1 = i1, matchStart2 = f1;
         String oln = null;
         // fast forward over matching blocks
         while (i1 < strs1.length && f1 < strs2.length) {
            if (!policy.isEqual(strs1[i1]) || !policy.isEqual(strs2[f1])) {
               break;
            }
            // Remembers the last matched element from the first array; it labels the matching
            // block passed to createChange.
            oln = strs1[i1];
            i1++;
            f1++;
         }
         // emit the matching block, if any
         if (i1 > matchStart1 || f1 > matchStart2) {
            assertTrueWithMessage(i1 > matchStart1 && f1 > matchStart2, "");
            assertTrueWithMessage(oln != null, "");

            final Object change = policy.createChange(matchStart1, i1 - 1, matchStart2, f1 - 1, oln);
            if (change != null) {
               result.add(change);
            }
         }

         // borked? -- resync:
         String fileLine = null;
         if (i1 < strs1.length && !policy.isEqual(strs1[i1])) {
            fileLine = strs1[i1];
         } else if (f1 < strs2.length && !policy.isEqual(strs2[f1])) {
            fileLine = strs2[f1];
         } else {
            Assert.assertTrue(i1 >= strs1.length && f1 >= strs2.length, "");
            // Arrived at end of both.
            break;
         }

         // look ahead to find next matching line
         int i = i1, f = f1;
         // fileLine is the element at i1 or f1, so at least one index advances here and the outer
         // loop always makes progress.
         while (isElementAt(strs1, i, fileLine) || isElementAt(strs2, f, fileLine)) {
            if (isElementAt(strs1, i, fileLine)) {
               ++i;
            }
            if (isElementAt(strs2, f, fileLine)) {
               ++f;
            }
         }
         // found next matching line -- emit 'change' or 'delete' or 'insert' ...
         if (i > i1 || f > f1) {
            final Object change = policy.createChange(i1, i - 1, f1, f - 1, fileLine);
            if (change != null) {
               result.add(change);
            }
         }
         i1 = i;
         f1 = f;
      }
      return result;
   }

   /**
    * Compares references, so only the identical object extends a run; equal strings that are
    * distinct objects end it. An index past the end counts as no match.
    */
   private static boolean isElementAt(Object[] ary, int i, Object oln) {
      if (i >= ary.length) {
         return false;
      }
      return ary[i] == oln;
   }

   /**
    * Builds a new ChangeRange per element with the same text and four bounds; any element that is
    * not a ChangeRange throws ClassCastException.
    */
   public static List copyChangeRanges(List ranges) {
      final List result = new ArrayList();
      for (Iterator iterator = ranges.iterator(); iterator.hasNext(); ) {
         ChangeRange rng = (ChangeRange) iterator.next();
         result.add(new ChangeRange(rng.getText(), rng.getStartA(), rng.getEndA(), rng.getStartB(), rng.getEndB()));
      }
      return result;
   }

   /**
    * Looks only at the node's direct children, keeping those whose name equals elementName
    * exactly, in iteration order.
    */
   public static List<XmlNode> findChildren(XmlNode node, String elementName) {
      final List children = new ArrayList();
      for (Iterator it = node.getChildren(); it.hasNext(); ) {
         final XmlNode candidate = (XmlNode) it.next();
         if (candidate.getName().equals(elementName)) {
            children.add(candidate);
         }
      }
      return children;
   }

   /**
    * No match and required false yields null. No match with required true, or more than one match,
    * throws an XmlException.
    */
   public static XmlNode findSingleChild(XmlNode node, String elementName, boolean required) throws XmlException {
      final List children = findChildren(node, elementName);
      if (children.isEmpty() && !required) {
         return null;
      }
      if (children.size() != 1) {
         throw new XmlException("Expected exactly one element with name '" + elementName + "'.");
      }
      return (XmlNode) children.get(0);
   }

   /**
    * Renames the file by appending ".corrupt", so /d/a.xml becomes /d/a.xml.corrupt. The error is
    * logged with its exception and the original File object is added to corruptLabels.
    */
   public static void quarantineCorruptFile(@NotNull Exception e, @NotNull File file, @NotNull AppLogger logger, @NotNull Set corruptLabels) {
      final String path        = file.getAbsolutePath();
      final File   corruptFile = new File(path + ".corrupt");
      (new File(path)).renameTo(corruptFile);
      logger.errorException("Error reading file " + path, e);
      corruptLabels.add(file);
   }

   /**
    * The purchase URL is built for the given site with a null second argument; the license URL
    * comes from the same builder.
    */
   public static BrowserLink newActivationDialog(PurchaseUrlBuilder purchaseUrlBuilder, String site, String productName, DialogOwner owner) {
      final String purchaseUrl = purchaseUrlBuilder.getPurchaseUrl(site, null);
      final String licenseUrl = purchaseUrlBuilder.getLicenseUrl();
      return new BrowserLink(licenseUrl, purchaseUrl, productName, owner);
   }

   public static String getPurchaseTitle(boolean updateMode) {
      return updateMode ? "Purchase Update" : "Purchase";
   }

   public static String getRegisterTitle() {
      return "Register " + getProductName();
   }

   /**
    * Expired, demo-expired and invalid licenses each get their own sentence plus a request to
    * register. Any other status, null included, returns early with only the license agreement
    * prompt.
    */
   public static String getWelcomeMessage(LicenseStatus licenseStatus) {
      final StringBuilder builder = new StringBuilder();
      builder.append("Welcome to ");
      builder.append(getProductName());
      builder.append("! ");
      if (licenseStatus == LicenseStatus.EXPIRED) {
         builder.append("The registered license file has expired.");
      } else if (licenseStatus == LicenseStatus.DEMO_EXPIRED) {
         builder.append("Your evaluation period expired.");
      } else if (licenseStatus == LicenseStatus.INVALID) {
         builder.append("The registered license file is invalid.");
      } else {
         builder.append("Select Please read the following license agreement carefully. You need to accept it to continue.");
         return builder.toString();
      }
      builder.append(" Please register the purchased license and accept the license agreement.");
      return builder.toString();
   }

   public static String getSetupTitle() {
      return "Set Up " + getProductName();
   }

   public static String getContinuePrompt(boolean forward) {
      return forward
             ? "Do you want to continue from the beginning of the document?"
             : "Do you want to continue from the end of the document?";
   }

   public static String getNotFoundMessage(boolean forward) {
      return forward
             ? "No occurrences have been found until the end of the document."
             : "No occurrences have been found until the beginning of the document.";
   }

   public static String getFindTitle(boolean forward) {
      return forward
             ? "Find from Beginning"
             : "Find from End";
   }

   private static Image diffNextImage;
   private static Image diffPreviousImage;
   private static Image takeLeftImage;
   private static Image takeRightImage;

   /**
    * Intended to run once, because only diffNextImage is asserted to be unset. All four compare
    * images are fetched from "/images/compare/", and the getters return null until this runs.
    */
   public static void loadImages() {
      assertTrueWithMessage(diffNextImage == null, "");
      diffNextImage = loadImage("diff-next.png");
      diffPreviousImage = loadImage("diff-previous.png");
      takeLeftImage = loadImage("take-left.png");
      takeRightImage = loadImage("take-right.png");
   }

   public static Image getDiffNextImage() {
      return diffNextImage;
   }

   public static Image getDiffPreviousImage() {
      return diffPreviousImage;
   }

   public static Image getTakeLeftImage() {
      return takeLeftImage;
   }

   public static Image getTakeRightImage() {
      return takeRightImage;
   }

   private static Image loadImage(String name) {
      return com.miratra.sync.gui.SwtUi.getLogger().getImage("/images/compare/" + name);
   }

   /**
    * The same reference, including two nulls, counts as equal, and exactly one null does not. Any
    * IOException while opening or reading counts as unequal. Try-with-resources closes whichever
    * streams were opened, even when the second open fails.
    */
   public static boolean contentEquals(StreamSource stream1, StreamSource stream2) {
      if (stream1 == stream2) {
         return true;
      }
      if (stream1 == null || stream2 == null) {
         return false;
      }
      // Each stream is read through a 64 KiB buffer, so the byte-wise comparison below does not
      // hit the underlying source for every byte.
      try (InputStream is1 = new BufferedInputStream(stream1.open(), 65536); InputStream is2 = new BufferedInputStream(stream2.open(), 65536)) {
         return streamsEqual(is1, is2);
      } catch (IOException e) {
         return false;
      }
   }

   /**
    * Compares byte by byte. A length difference shows up when one side returns -1 while the other
    * still has a byte, and the streams are equal only if both reach -1 together.
    */
   private static boolean streamsEqual(InputStream is1, InputStream is2) throws IOException {
      while (true) {
         final int b1 = is1.read();
         final int b2 = is2.read();
         if (b1 != b2) {
            return false;
         }
         if (b1 == -1) {
            return true;
         }
      }
   }

   @SneakyThrows
   public static void writeLines(@NotNull LineList lines, @NotNull Writer writer, @NotNull LineSeparator separator) {
      final int size = lines.size();
      for (int i = 0; i < size; ++i) {
         writer.write(lines.get(i));
         if (i < size - 1) {
            separator.writeTo(writer);
         }
      }
   }

   /**
    * The Point holds the caret line's start offset in x and its length in y. StyledText.getLine
    * excludes the line delimiter, so selectCurrentLine selects the text without the line break.
    */
   public static Point getCaretLine(StyledText styledText) {
      final int    offset = styledText.getCaretOffset();
      final int    lineIndex   = styledText.getLineAtOffset(offset);
      final int    lineStart   = styledText.getOffsetAtLine(lineIndex);
      final String lineContent = styledText.getLine(lineIndex);
      return new Point(lineStart, lineContent.length());
   }

   public static Point getLineBounds(StyledText styledText, int lineIndex) {
      final int    lineStart   = styledText.getOffsetAtLine(lineIndex);
      final String lineContent = styledText.getLine(lineIndex);
      return new Point(lineStart, lineContent.length());
   }

   public static Point getLineBoundsAtOffset(StyledText styledText, int offset) {
      final int lineIndex = styledText.getLineAtOffset(offset);
      return getLineBounds(styledText, lineIndex);
   }

   public static void selectCurrentLine(StyledText styledText) {
      final Point lineBounds = getCaretLine(styledText);
      styledText.setSelectionRange(lineBounds.x, lineBounds.y);
   }

   /**
    * Only a space and a tab count; newlines and other whitespace do not.
    */
   public static boolean isBlank(char ch) {
      return ch == ' ' || ch == '\t';
   }

   private static File tempDirectory;

   /**
    * Synchronized so that concurrent callers share one locked temp directory with the "nortania-"
    * prefix. A failed creation is thrown as a WrappedRuntimeException and leaves the field null,
    * so the next call tries again.
    */
   public static synchronized File getTempDirectory() {
      try {
         if (tempDirectory == null) {
            tempDirectory = FileUtils2.createLockedTempDir("nortania-", null, null);
         }
      } catch (IOException e) {
         throw new WrappedRuntimeException(e);
      }
      return tempDirectory;
   }

   /**
    * Binds the file-compare, file-merge and directory-compare menu ids to new actions that share
    * the same profile provider, session controller and dialog owner.
    */
   public static void bindEditorActions(TrackedView menuView, SessionController sessionController, ProfileProvider profileProvider, DialogOwner dialogOwner) {
      menuView.addItem(MainMenuBase.newFileCompareAction, new SessionOpener(profileProvider, sessionController, dialogOwner));
      menuView.addItem(MainMenuBase.newFileMergeAction, new MergeDialogAction(profileProvider, sessionController, dialogOwner));
      menuView.addItem(MainMenuBase.newDirectoryCompareAction, new NewDirectoryCompareAction(profileProvider, sessionController, dialogOwner));
   }

   /**
    * Binds the editor actions first, then close, maximize and minimize from the window state. Full
    * screen is bound only when supported, and exit only on platforms other than macOS.
    */
   public static void bindActions(@NotNull ProfileProvider profileProvider, @NotNull TrackedView menuView, @NotNull com.miratra.sync.gui.ManagedWindow viewState, @NotNull SessionController sessionController, @NotNull DialogOwner dialogOwner) {
      bindEditorActions(menuView, sessionController, profileProvider, dialogOwner);
      menuView.addItem(com.miratra.sync.gui.ManagedWindow.closeActionId, viewState.createCloseAction());
      if (com.miratra.sync.gui.ManagedWindow.fullScreenSupported) {
         menuView.addItem(com.miratra.sync.gui.ManagedWindow.fullScreenActionId, viewState.createFullScreenAction());
      }
      menuView.addItem(com.miratra.sync.gui.ManagedWindow.maximizeActionId, viewState.createMaximizeAction());
      menuView.addItem(com.miratra.sync.gui.ManagedWindow.minimizeActionId, viewState.createMinimizeAction());
      if (!Platform.isMacOs()) {
         menuView.addItem(MainMenuBase.exitAction, new ExitAction(sessionController.getWindow()));
      }

   }

   /**
    * Both update tasks share the session's update checker and connection settings. About is bound
    * only on platforms other than macOS, and the exception test action only when debugging is
    * enabled.
    */
   public static void bindFolderActions(@NotNull TrackedView menuView, @NotNull SessionController sessionController, @NotNull DialogOwner dialogOwner) {
      menuView.addItem(MainMenuBase.registerAction, new RegisterAction(sessionController.getNavigator(), dialogOwner));
      menuView.addItem(MainMenuBase.checkNewVersionAction, new InstallUpdateTask(sessionController.getUpdateChecker(), sessionController.getDocument().getGeneralSettings().getConnectionSettings(), dialogOwner));
      menuView.addItem(MainMenuBase.checkLatestBuildAction, new DownloadUpdateTask(sessionController.getUpdateChecker(), sessionController.getDocument().getGeneralSettings().getConnectionSettings(), dialogOwner));
      if (!Platform.isMacOs()) {
         menuView.addItem(MainMenuBase.aboutAction, new ShowAboutAction(sessionController.getCommandQueue(), dialogOwner));
      }
      if (DebugUtils.debugEnabled) {
         menuView.addItem(MainMenuBase.debugThrowExceptionAction, new ExceptionTestAction());
      }
   }
}
