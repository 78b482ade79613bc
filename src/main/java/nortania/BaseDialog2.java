package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.SwtUi;
import com.miratra.sync.gui.WindowBounds;

/**
 * Root of the dialogs: a shell of the given SWT style opened over an owner. show returns at once;
 * the callback gets the result the dialog is closed with (-1 when cancelled or closed by the
 * window manager).
 */
public abstract class BaseDialog2
{
  private final int style;
  private final DialogOwner parent;
  private final DialogOwner owner;
  private @Nullable Shell shell;
  private @Nullable String title;
  private @Nullable Button defaultButton;
  private boolean forceActive;
  private @Nullable WindowBounds bounds;
  private boolean disposed;
  /**
   * A shell disposed without close, e.g. together with its parent, reports -1.
   */
  private int result = -1;
  private ResultCallback callback = ResultCallback.NOOP;

  protected abstract void createContent(@NotNull Shell shell);

  protected BaseDialog2(final int style, final @NotNull DialogOwner parent)
  {
    if (parent == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    this.style = style;
    this.parent = parent;
    // show sets the shell of this owner. Dialogs opened over getOwner then become children of this
    // dialog's shell.
    this.owner = new DialogOwner(parent, null);
  }

  /**
   * The handle to open further dialogs over this one.
   */
  public final @NotNull DialogOwner getOwner()
  {
    return this.owner;
  }

  /**
   * The owner this dialog was opened over.
   */
  protected final @NotNull DialogOwner getParentOwner()
  {
    return this.parent;
  }

  public final Shell getShell()
  {
    return this.shell;
  }

  public final boolean isDisposed()
  {
    return this.disposed;
  }

  public void setTitle(final @Nullable String title)
  {
    this.title = title;
    if (this.shell != null && !this.shell.isDisposed())
      this.shell.setText(title != null ? title : "");
  }

  public final @Nullable String getTitle()
  {
    return this.title;
  }

  protected final void setDefaultButton(final @Nullable Button button)
  {
    this.defaultButton = button;
    if (this.shell != null && !this.shell.isDisposed())
      this.shell.setDefaultButton(button);
  }

  /**
   * The dialog takes its size and position from the bounds and stores them there when closed.
   */
  public final void setCustomizer(final @Nullable WindowBounds bounds)
  {
    this.bounds = bounds;
  }

  /**
   * The dialog forces itself to the front when it is activated.
   */
  protected final void setForceActive()
  {
    this.forceActive = true;
  }

  /**
   * Builds and opens the dialog over its owner; the callback is told the result once it is closed.
   */
  public final void show(final @NotNull ResultCallback callback)
  {
    if (callback == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    SwtUi.checkSwtThread();
    // A dialog is shown only once. After it is closed the instance cannot be reopened.
    GuiUtils.assertTrue(this.shell == null);
    this.callback = callback;
    final Shell parentShell = this.parent.getShell();
    // Without a parent shell, the dialog becomes a top-level shell on the current display.
    final Shell newShell = parentShell != null ? new Shell(parentShell, this.style) : new Shell(Display.getCurrent(), this.style);
    this.shell = newShell;
    newShell.setText(this.title != null ? this.title : "");
    // The content is built into one composite, which fills the shell.
    newShell.setLayout(new FillLayout());
    this.owner.setShell(newShell);
    this.parent.addDialog(this);
    if (SwtUi.getNotifier() != null)
      SwtUi.getNotifier().add(this.owner);
    newShell.addListener(SWT.Close, new Listener()
    {
      @Override
      public void handleEvent(final Event event)
      {
        // Closing by the window manager or Escape is a cancel, which a dialog may refuse.
        event.doit = false;
        BaseDialog2.this.cancel();
      }
    });
    newShell.addListener(SWT.Dispose, new Listener()
    {
      @Override
      public void handleEvent(final Event event)
      {
        BaseDialog2.this.disposed();
      }
    });
    // The content is built before the default button and sizing, so pack and computeSize see all
    // controls.
    this.configureShell(newShell);
    if (this.defaultButton != null && !this.defaultButton.isDisposed())
      newShell.setDefaultButton(this.defaultButton);
    if (this.bounds != null)
    {
      // pack gives a preferred size first, for whatever the saved bounds leave unset.
      newShell.pack();
      this.bounds.applyBounds(newShell);
    } else
      this.placeShell(newShell, parentShell);
    newShell.open();
    // onActivate runs only after open, so focus and forceActive apply to a visible shell.
    this.onActivate();
  }

  /**
   * Builds the content into the shell; subclasses prepare before or finish after it.
   */
  protected void configureShell(final @NotNull Shell shell)
  {
    this.createContent(shell);
  }

  /**
   * Called once the dialog has been opened.
   */
  protected void onActivate()
  {
    if (this.forceActive && this.shell != null && !this.shell.isDisposed())
      this.shell.forceActive();
    this.setInitialFocus();
  }

  /**
   * Puts the focus on the control to start with once the dialog is open; by default it stays
   * where the opening shell put it, on its first control that takes focus.
   */
  protected void setInitialFocus()
  {
  }

  /**
   * The user asked to close the dialog without choosing a button.
   */
  public void cancel()
  {
    this.close(-1);
  }

  /**
   * Closes the dialog; the callback is told the result.
   */
  protected void close(final int result)
  {
    // A second close, or a close before show, does nothing.
    if (this.shell == null || this.shell.isDisposed())
      return;

    this.result = result;
    // The bounds are saved before dispose, while the shell can still report them.
    if (this.bounds != null)
      this.bounds.saveBounds(this.shell);
    this.shell.dispose();
  }

  private void disposed()
  {
    // This guards against a second dispose notification, so the callback is told only once.
    if (this.disposed)
      return;

    this.disposed = true;
    this.parent.removeDialog(this);
    // The callback runs last, after the dialog is marked disposed and removed from its parent.
    this.callback.onResult(this.result);
  }

  /**
   * Gives the shell its preferred size and centres it over the parent shell, kept inside the
   * monitor.
   */
  private void placeShell(final @NotNull Shell shell, final @Nullable Shell parentShell)
  {
    final Point size = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
    // Without a parent shell, the primary monitor is used.
    final Monitor monitor = parentShell != null ? parentShell.getMonitor() : shell.getDisplay().getPrimaryMonitor();
    final Rectangle area = monitor != null ? monitor.getClientArea() : shell.getDisplay().getClientArea();
    // An invisible parent does not count, and the dialog is placed over the monitor area instead.
    final Rectangle around = parentShell != null && parentShell.isVisible() ? parentShell.getBounds() : area;
    // The size is capped to the area, so in the clamps below the upper bound never falls under
    // area.x or area.y.
    size.x = Math.min(size.x, area.width);
    size.y = Math.min(size.y, area.height);
    // With around = (100, 100, 800, 600) and size 400x300: x = 100 + 400/2 = 300, and y = 100 +
    // 300/3 = 200. The dialog sits a third of the way down, not at the vertical centre.
    int x = around.x + (around.width - size.x) / 2;
    int y = around.y + (around.height - size.y) / 3;
    // This keeps the shell fully inside the area, even when the parent shell is partly off screen.
    x = Math.max(area.x, Math.min(x, area.x + area.width - size.x));
    y = Math.max(area.y, Math.min(y, area.y + area.height - size.y));
    shell.setBounds(x, y, size.x, size.y);
  }
}
