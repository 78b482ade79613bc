package nortania;

import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.widgets.Widget;

/**
 * Carries the affected item, a doit veto flag and bounds to TabFolderListener.
 */
public final class TabFolderEvent extends TypedEvent
{
  public Widget item;
  public boolean doit;
  public int x, y, width, height;


  TabFolderEvent(Widget widget)
  {
    super(widget);
  }


  /**
   * Returns a string containing a concise, human-readable
   * description of the receiver.
   *
   * @return a string representation of the event
   */
  @Override
  public final String toString()
  {
    String result = super.toString();
    // Drops the closing brace of the base string so the extra fields go inside it.
    result = result.substring( 0, result.length()-1 );
    return result+ " item=" + item +
                  " doit=" + doit +
                  " x=" + x +
                  " y=" + y +
                  " width=" + width +
                  " height=" + height +
           "}";
  }

}
