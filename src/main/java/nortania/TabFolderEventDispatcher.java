/*
 * Routes a single SWT listener's events to the matching TabFolder2 handlers: dispose, paint,
 * resize, mouse, double-click and drag detection. Mouse down and up go through only for button 1.
 * Event types not listed are ignored.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class TabFolderEventDispatcher implements Listener
{
  private TabFolder2 tabFolder;

  TabFolderEventDispatcher( TabFolder2 tabFolder )
  {
    this.tabFolder = tabFolder;
  }

  @Override
  public final void handleEvent( Event event )
  {
    // Each case ends with break, so one event reaches exactly one handler.
    switch( event.type )
    {
      case SWT.Dispose:
        this.tabFolder.dispose( event );
      break;
      case SWT.Paint:
        this.tabFolder.paint( event );
      break;
      case SWT.Resize:
        this.tabFolder.resize();
      break;
      case SWT.MouseDown:
        // Presses of other mouse buttons are dropped, so they never start a tab interaction.
        if( event.button == 1 ) {
          this.tabFolder.mouseDown( event.x, event.y );
        }
      break;
      case SWT.MouseUp:
        if( event.button == 1 ) {
          // The event time goes along with the release, so the folder can use it in its handling.
          this.tabFolder.mouseUp( event.x, event.y, event.time );
        }
      break;
      case SWT.MouseMove:
        this.tabFolder.mouseMove( event.x, event.y );
      break;
      case SWT.MouseEnter:
        this.tabFolder.mouseEnter();
      break;
      case SWT.MouseExit:
        this.tabFolder.mouseExit();
      break;
      case SWT.MouseDoubleClick:
        this.tabFolder.doubleClick( event );
      break;
      case SWT.DragDetect:
        this.tabFolder.onDragDetected( event );
      break;
    }
  }
}
