package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.ManagedWindow;
import com.miratra.sync.gui.SwtUi;

/**
 * Registry of the open windows and dialogs. It hands out the owner handle for a window, knows the
 * owner to open a dialog over (the active window, else the last active one) and tells its
 * listeners when a window is about to open.
 */
public final class DialogManager
{
  /**
   * Registered owners in registration order; getDialogOwner falls back to the last one when no
   * window is active.
   */
  private final List<DialogOwner> owners = new ArrayList<DialogOwner>();
  private final List<ChangeListener2> listeners = new ArrayList<ChangeListener2>();
  /**
   * Has no shell, so getShell gives null while no window is registered.
   */
  private final DialogOwner rootOwner = new DialogOwner(null, null);
  private @Nullable DialogOwner lastActive;

  public DialogManager()
  {
  }

  /**
   * Brings the topmost dialog open over the owner, or the owner's window itself, to the front.
   */
  public static void activateOwner(final @NotNull DialogOwner owner)
  {
    if (owner == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // Shells may only be touched on the SWT thread.
    SwtUi.checkSwtThread();
    final Shell shell = owner.getTopShell();
    if (shell == null || shell.isDisposed())
      return;

    // A minimized shell is restored first, so the shell made active is also visible.
    if (shell.getMinimized())
      shell.setMinimized(false);
    shell.setActive();
  }

  /**
   * Makes the owner handle of a window; it stays registered until the window's shell is disposed.
   */
  public @NotNull DialogOwner register(final @NotNull ManagedWindow window)
  {
    if (window == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    final DialogOwner owner = new DialogOwner(null, window.getShell());
    this.add(owner);
    return owner;
  }

  /**
   * Tracks an owner whose shell exists, until that shell is disposed.
   */
  void add(final @NotNull DialogOwner owner)
  {
    // The shell listeners below are added on the SWT thread, as SWT requires.
    SwtUi.checkSwtThread();
    final Shell shell = owner.getShell();
    if (shell == null)
      throw new IllegalArgumentException("owner without shell");
    this.owners.add(owner);
    shell.addListener(SWT.Activate, new Listener()
    {
      @Override
      public void handleEvent(final Event event)
      {
        // Remembered so a dialog still finds an owner while no shell of this application is
        // active.
        DialogManager.this.lastActive = owner;
      }
    });
    shell.addListener(SWT.Dispose, new Listener()
    {
      @Override
      public void handleEvent(final Event event)
      {
        // Once the shell is gone, the handle no longer takes part in the owner lookup.
        DialogManager.this.owners.remove(owner);
        // Cleared so lastActive never keeps a disposed window.
        if (DialogManager.this.lastActive == owner)
          DialogManager.this.lastActive = null;
      }
    });
  }

  /**
   * The owner to open a new dialog over: the one of the active shell, else the one active last,
   * else the most recently registered one; without any window a handle without shell.
   */
  public @NotNull DialogOwner getDialogOwner()
  {
    SwtUi.checkSwtThread();
    final Display display = Display.getCurrent();
    // Walks from the active shell up its parents, so a shell that has no owner of its own finds
    // the owner of the nearest registered ancestor.
    for (Shell shell = display.getActiveShell(); shell != null; shell = shell.getParent() instanceof Shell ? (Shell)shell.getParent() : null)
    {
      for (final DialogOwner owner : this.owners)
      {
        if (owner.getShell() == shell)
          return owner;
      }
    }

    if (this.lastActive != null)
      return this.lastActive;

    return this.owners.isEmpty() ? this.rootOwner : this.owners.get(this.owners.size() - 1);
  }

  public @Nullable Shell getShell()
  {
    return this.getDialogOwner().getShell();
  }

  public void addListener(final @NotNull ChangeListener2 listener)
  {
    this.listeners.add(listener);
  }

  public void removeListener(final @NotNull ChangeListener2 listener)
  {
    this.listeners.remove(listener);
  }

  /**
   * Tells the listeners that a window opens; a listener may remove itself while being told.
   */
  public void fire()
  {
    // A copy, so a listener that removes itself during onChange does not break the iteration.
    final List<ChangeListener2> copy = new ArrayList<ChangeListener2>(this.listeners);
    for (final ChangeListener2 listener : copy)
      listener.onChange();
  }
}
