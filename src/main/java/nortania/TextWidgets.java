package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Common handling of SWT text widgets.
 */
public final class TextWidgets
{
  private TextWidgets()
  {
  }

  /**
   * Sets the text, null giving an empty one; an unchanged text is not set again, so no modify
   * event is raised for it.
   */
  public static void setText(final @Nullable String value, final @NotNull Text text)
  {
    final String newText = value != null ? value : "";
    if (!newText.equals(text.getText()))
      text.setText(newText);
  }

  /**
   * Selects the whole text, so typing replaces it once the widget has the focus.
   */
  public static void prepareForFocus(final @NotNull Text text)
  {
    text.selectAll();
  }

  /**
   * Lets the platform's select-all shortcut (Ctrl+A, Command+A on macOS) select the whole text.
   */
  public static void installDefaults(final @NotNull Text text)
  {
    text.addListener(SWT.KeyDown, new Listener()
    {
      @Override
      public void handleEvent(final Event event)
      {
        // The modifiers must equal MOD1 exactly, so with Shift or Alt also held the key passes on.
        // Both letter cases are accepted.
        if ((event.stateMask & SWT.MODIFIER_MASK) == SWT.MOD1 && (event.keyCode == 'a' || event.keyCode == 'A'))
        {
          text.selectAll();
          // With doit false the key does not go on to the widget's own handling.
          event.doit = false;
        }
      }
    });
  }
}
