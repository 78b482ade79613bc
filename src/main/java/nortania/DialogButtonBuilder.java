package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.ControlBuilder;
import com.miratra.sync.gui.SwtUi;

/**
 * The button bar of a dialog. Buttons are grouped by their role and laid out in the platform's
 * order: affirmation buttons go to the left group, dangerous affirmations to the centre group,
 * cancel buttons to the right group and everything else to the other group. Also holds the
 * window icons and the helpers that show a message dialog.
 */
public final class DialogButtonBuilder
{
  /**
   * Empty until setImages; getImages returns this same array, not a copy.
   */
  private static Image[] images = new Image[0];

  final Composite container;
  List leftButtons;
  List centerButtons;
  List rightButtons;
  List otherButtons;

  public DialogButtonBuilder(final @NotNull Composite parent)
  {
    if (parent == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.container = ClientAreaWrapper.wrap(parent);
  }

  /**
   * Windows puts the affirmation first (OK, Cancel); the other platforms put it last.
   */
  static boolean isDefaultOrder(final @NotNull DialogButtonBuilder builder)
  {
    return !Platform.isWindows();
  }

  public static @NotNull Image[] getImages()
  {
    return images;
  }

  /**
   * Sets the window icons given to every new window.
   */
  public static void setImages(final @NotNull List<Image> icons)
  {
    // Copied into a new array, so later changes to the list are not seen.
    images = icons.toArray(new Image[icons.size()]);
  }

  public @NotNull Button addButton(final @NotNull Action2 action, final @NotNull DialogResult result)
  {
    final Button button = GuiUtils.createButton(action, this.container);
    this.add(button, result);
    return button;
  }

  public @NotNull Control addButton(final @NotNull ControlBuilder builder, final @NotNull DialogResult result)
  {
    final Control control = (Control)builder.build(this.container);
    this.add(control, result);
    return control;
  }

  /**
   * Adds a check box with the given label to the other group.
   */
  public @NotNull Button addNamedButton(final @NotNull String label)
  {
    // Same as addCheckBox.
    return this.addCheckBox(label);
  }

  public @NotNull Button addCheckBox(final @NotNull String label)
  {
    final Button checkBox = ClientAreaWrapper.createCheckButton(label, this.container);
    this.add(checkBox, DialogResult.OTHER);
    return checkBox;
  }

  /**
   * Adds a link with the given markup to the other group.
   */
  public @NotNull Link addLink(final @NotNull String text)
  {
    final Link link = new Link(this.container, SWT.NONE);
    link.setText(text);
    this.add(link, DialogResult.OTHER);
    return link;
  }

  private void add(final @NotNull Control control, final @NotNull DialogResult result)
  {
    // Any other role, including OTHER, goes to the other group; each group keeps the order of
    // adding.
    if (result == DialogResult.AFFIRMATION)
      this.leftButtons = add(this.leftButtons, control);
    else if (result == DialogResult.AFFIRMATION_DANGEROUS)
      this.centerButtons = add(this.centerButtons, control);
    else if (result == DialogResult.CANCEL)
      this.rightButtons = add(this.rightButtons, control);
    else
      this.otherButtons = add(this.otherButtons, control);
  }

  /**
   * Groups are made on first use, so a role with no buttons stays null and readers must allow for
   * null lists.
   */
  private static List add(final @Nullable List group, final @NotNull Control control)
  {
    final List list = group != null ? group : new ArrayList();
    list.add(control);
    return list;
  }

  /**
   * Lays the buttons out in one row and returns the bar.
   */
  public @NotNull Control getLeftControl()
  {
    // Call after the last button is added; the layout places only the controls in the groups at
    // that time.
    final GridBuilder layout = GridBuilder.forComposite(this.container);
    layout.addRow();
    final ButtonBarLayout barLayout = new ButtonBarPrimaryLayout(this);
    barLayout.layoutButtons(layout);
    // finish must follow layoutButtons, once every button is in the row.
    barLayout.finish(layout);
    return this.container;
  }

  public static void postInfoMessage(final @NotNull String title, final @NotNull String message, final @Nullable String details, final boolean showAlways, final @NotNull DialogOwner owner)
  {
    post(MessageDialogType.INFO, title, message, details, showAlways, owner);
  }

  public static void postInfoMessage(final @NotNull String title, final @NotNull String message, final @Nullable String details, final boolean showAlways, final @Nullable Shell shell)
  {
    // The shell overloads wrap the shell in an owner with no other parent.
    post(MessageDialogType.INFO, title, message, details, showAlways, new DialogOwner(null, shell));
  }

  public static void postWarningMessage(final @NotNull String title, final @NotNull String message, final @Nullable String details, final boolean showAlways, final @NotNull DialogOwner owner)
  {
    post(MessageDialogType.WARNING, title, message, details, showAlways, owner);
  }

  public static void postWarningMessage(final @NotNull String title, final @NotNull String message, final @Nullable String details, final boolean showAlways, final @Nullable Shell shell)
  {
    post(MessageDialogType.WARNING, title, message, details, showAlways, new DialogOwner(null, shell));
  }

  public static void postErrorMessage(final @NotNull String title, final @NotNull String message, final @Nullable String details, final boolean showAlways, final @NotNull DialogOwner owner)
  {
    post(MessageDialogType.ERROR, title, message, details, showAlways, owner);
  }

  public static void postErrorMessage(final @NotNull String title, final @NotNull String message, final @Nullable String details, final boolean showAlways, final @Nullable Shell shell)
  {
    post(MessageDialogType.ERROR, title, message, details, showAlways, new DialogOwner(null, shell));
  }

  /**
   * Shows an information message and returns once it has been closed. Must run on the SWT thread.
   */
  public static void showMessage(final @NotNull String title, final @NotNull String message, final @Nullable String details, final boolean showAlways, final @NotNull DialogOwner owner)
  {
    // The event loop below needs this thread's display, which exists only on the SWT thread.
    SwtUi.checkSwtThread();
    // An array, so the callback can write what the loop reads.
    final boolean[] open = new boolean[]{true};
    createMessageDialog(MessageDialogType.INFO, title, message, details, showAlways, owner).show(new ResultCallback()
    {
      @Override
      public void onResult(final int result)
      {
        open[0] = false;
      }
    });
    final Display display = Display.getCurrent();
    // Also returns if the display is disposed before the dialog closes.
    while (open[0] && !display.isDisposed())
    {
      if (!display.readAndDispatch())
        display.sleep();
    }
  }

  /**
   * Queues the message dialog on the SWT thread; may be called from any thread.
   */
  private static void post(final @NotNull MessageDialogType type, final @NotNull String title, final @NotNull String message, final @Nullable String details, final boolean showAlways, final @NotNull DialogOwner owner)
  {
    // Does not wait for the dialog, and its result is ignored.
    SwtUi.runInSwtThread(new Runnable()
    {
      @Override
      public void run()
      {
        createMessageDialog(type, title, message, details, showAlways, owner).show(ResultCallback.NOOP);
      }
    }, false);
  }

  private static @NotNull BaseDialog2 createMessageDialog(final @NotNull MessageDialogType type, final @NotNull String title, final @NotNull String message, final @Nullable String details, final boolean showAlways, final @NotNull DialogOwner owner)
  {
    // INFO is the fallback; only the error dialog is given an OK label.
    if (type == MessageDialogType.WARNING)
      return MessageDialog.showWarning(title, message, details, showAlways, null, owner);
    if (type == MessageDialogType.ERROR)
      return MessageDialog.showError(title, message, details, DialogStrings.getOk(), showAlways, owner);
    return MessageDialog.show(title, message, details, null, showAlways, owner);
  }
}
