/*
 * Shows a message dialog with three columns: a system icon chosen by the dialog type, a gap, and a
 * growing column holding the message and, when non-empty, the details below it. Both texts wrap at
 * a fixed width. When a link handler is given, the details become a control whose link selections
 * go to it; otherwise they are a plain wrapped label. Subclasses add the buttons in addButtons and
 * return the default one. The createButton helpers register each button with the builder and,
 * optionally, with a mnemonic assigner.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.ControlFactory;
import com.miratra.sync.gui.LayoutMetrics;

/**
 * Dialog showing the system icon of its type beside a message and optional details; subclasses add
 * the buttons. Links in the details go to the link handler, when one is given.
 */
public abstract class AbstractMessageDialog extends AbstractFormDialog
{
  /**
   * Aliases of the MessageDialogType constants, so callers can write
   * AbstractMessageDialog.WARNING.
   */
  public static final MessageDialogType INFO = MessageDialogType.INFO;
  public static final MessageDialogType QUESTION = MessageDialogType.QUESTION;
  public static final MessageDialogType WARNING = MessageDialogType.WARNING;
  public static final MessageDialogType ERROR = MessageDialogType.ERROR;

  /**
   * Width in pixels at which message and details wrap.
   */
  private static final int TEXT_WIDTH = 400;

  private final MessageDialogType type;
  private final String message;
  private final String details;
  private final Assert linkHandler;

  /**
   * Adds the buttons and returns the default one.
   */
  protected abstract @Nullable Button addButtons(@NotNull DialogButtonBuilder builder, @NotNull MnemonicAssigner mnemonics);

  protected AbstractMessageDialog(final @NotNull MessageDialogType type, final String title, final @NotNull String message, final @Nullable String details, final @NotNull DialogOwner parent)
  {
    // The shorter constructors default to a modal dialog with a title bar (SWT.DIALOG_TRIM |
    // SWT.APPLICATION_MODAL) and to no link handler.
    this(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, type, title, message, details, null, parent);
  }

  protected AbstractMessageDialog(final @NotNull MessageDialogType type, final String title, final @NotNull String message, final @Nullable String details, final @Nullable Assert linkHandler, final @NotNull DialogOwner parent)
  {
    this(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, type, title, message, details, linkHandler, parent);
  }

  protected AbstractMessageDialog(final int style, final @NotNull MessageDialogType type, final String title, final @NotNull String message, final @Nullable String details, final @NotNull DialogOwner parent)
  {
    this(style, type, title, message, details, null, parent);
  }

  protected AbstractMessageDialog(final int style, final @NotNull MessageDialogType type, final String title, final @NotNull String message, final @Nullable String details, final @Nullable Assert linkHandler, final @NotNull DialogOwner parent)
  {
    super(style, parent);
    // A null type fails here, after the superclass constructor has run; the other arguments are
    // stored as given.
    if (type == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    this.type = type;
    this.message = message;
    this.details = details;
    this.linkHandler = linkHandler;
    this.setTitle(title);
  }

  protected final @NotNull String getMessage()
  {
    return this.message;
  }

  protected final @Nullable String getDetails()
  {
    return this.details;
  }

  @Override
  protected final @NotNull Control createContent(final @NotNull Composite parent)
  {
    final Composite area = ClientAreaWrapper.wrap(parent);
    final GridBuilder layout = GridBuilder.forComposite(area);
    final int iconColumn = layout.addColumn();
    // The middle column is a fixed gap of the wide margin between the icon and the text.
    layout.addColumn(LayoutMetrics.getInstance().getWideMargin());
    final int textColumn = layout.addGrowColumn();
    final int row = layout.addGrowRow();
    // getSystemImage gives null for an icon id it does not know; then the icon column stays empty
    // and only the text is placed.
    final Image icon = parent.getDisplay().getSystemImage(this.type.getIconId());
    if (icon != null)
      layout.place(ClientAreaWrapper.createImageLabel(icon, area), row, iconColumn, false, false, false, false);
    layout.place(this.createMessageControl(area), row, textColumn);
    return area;
  }

  /**
   * The message above the details.
   */
  protected @NotNull Control createMessageControl(final @NotNull Composite parent)
  {
    final Composite area = ClientAreaWrapper.wrap(parent);
    final GridBuilder layout = GridBuilder.forComposite(area);
    layout.addGrowColumn();
    layout.place(this.createWrappedLabel(this.message, area), layout.addRow(), 0);
    // Null and empty details are treated alike: neither adds the gap row or a details control.
    if (this.details != null && this.details.length() > 0)
    {
      layout.addSmallGapRow();
      final Control detailsControl;
      // With a link handler, the details go through createListenedControl with a LinkOpener as
      // listener, wrapping at the same TEXT_WIDTH as the message.
      if (this.linkHandler != null)
        detailsControl = ControlFactory.createListenedControl(this.details, area.getFont(), TEXT_WIDTH, null, area, new LinkOpener(this.linkHandler));
      else
        detailsControl = this.createWrappedLabel(this.details, area);
      layout.place(detailsControl, layout.addRow(), 0);
    }
    return area;
  }

  @Override
  protected final void fillContent(final @NotNull DialogButtonBuilder builder)
  {
    final Button defaultButton = this.addButtons(builder, this.layout);
    this.setDefaultButton(defaultButton);
  }

  private static @NotNull Control createWrappedLabel(final @NotNull String text, final @NotNull Composite parent)
  {
    return ControlFactory.createControl(text, parent.getFont(), TEXT_WIDTH, parent);
  }

  /**
   * A button that closes the dialog with the given result.
   */
  protected final @NotNull Button createButton(final @NotNull String text, final int result, final @NotNull DialogResult role, final @NotNull DialogButtonBuilder builder, final @Nullable MnemonicAssigner mnemonics)
  {
    // The button runs a CloseDialogTask built with this dialog, the text and the result.
    return this.createButton(new CloseDialogTask(this, text, result), role, builder, mnemonics);
  }

  protected final @NotNull Button createButton(final @NotNull Action2 action, final @NotNull DialogResult role, final @NotNull DialogButtonBuilder builder, final @Nullable MnemonicAssigner mnemonics)
  {
    final Button button = builder.addButton(action, role);
    // Passing null mnemonics skips mnemonic assignment for this button.
    if (mnemonics != null)
      mnemonics.addButton(button);
    return button;
  }

  /**
   * Hands a clicked link of the details to the link handler.
   */
  private static final class LinkOpener extends SelectionAdapter
  {
    private final Assert linkHandler;

    LinkOpener(final @NotNull Assert linkHandler)
    {
      this.linkHandler = linkHandler;
    }

    @Override
    public void widgetSelected(final SelectionEvent event)
    {
      // For a selected link, event.text carries the link's target, which is passed to openLink
      // unchanged.
      this.linkHandler.openLink(event.text);
    }
  }
}
