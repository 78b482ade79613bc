/*
 * Turns mouse events on registered tab folders into tab drags. Mouse down records the pressed tab
 * and captures the mouse. Moves beyond a small threshold work out a drop slot in the folder under
 * the pointer and update the cursor and preview. Mouse up releases capture and, if a slot was
 * found, passes the tab to the host's dropItem. All drag state lives in the shared DragController.
 */
package com.miratra.sync.gui;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import nortania.GuiUtils;
import nortania.TabFolder2;
import nortania.TabItem2;

final class DragEventListener implements Listener {

  private DragController controller;

  DragEventListener(DragController controller) {
    this.controller = controller;
  }

  @Override
  public final void handleEvent( Event event ) {
    switch( event.type ) {
      case SWT.MouseDown: {
        controller.dragSource = null;
        controller.dropTarget = null;
        // Only a left-button press starts a drag, and none starts while the host reports a
        // maximized state.
        if ( event.button != 1 || controller.host.isMaximized() ) {
          return;
        }

        TabFolder2 folder = (TabFolder2)event.widget;
        TabItem2 item;
        if ( (item = folder.getItemAt( event.x, event.y )) == null ) {
          return;
        }

        Rectangle rect = item.getCloseBounds();
        // a press inside this area does not start dragging
        if ( rect.contains( event.x, event.y ) ) {
          return;
        }

        controller.dragSource = item;
        controller.dragOrigin = new Point( event.x, event.y );
        // Capture keeps later move and up events on this folder even outside it, so event
        // coordinates stay relative to the source folder.
        folder.setCapture( true );

        break;
      }

      case SWT.MouseUp: {
        if ( controller.dragSource == null ) {
          return;
        }

        controller.dragOrigin = null;
        controller.setCursorType( 0 );
        // Cursor and preview are reset before any outcome, so a cancelled drag leaves no feedback
        // behind.
        controller.cursorTimer.dispose();


        TabFolder2 folder = (TabFolder2)event.widget;
        folder.setCapture( false );

        // Releasing any button other than the left one cancels the drag without dropping.
        if ( event.button != 1 ) {
          controller.dragSource = null;
          return;
        }

        // moving
        if ( controller.dropTarget != null ) {
          controller.host.dropItem(controller.dragSource, controller.dropTarget.parent, controller.dropTarget.config, controller.dropTarget.offset );
          controller.dropTarget = null;
        }

        break;
      }

      case SWT.MouseMove: {
        // Only processes moves with the left button as the sole held button.
        if ( controller.dragSource == null || (event.stateMask & SWT.BUTTON_MASK) != SWT.BUTTON1 ) {
          break;
        }

        if ( controller.dragOrigin != null ) {
          // Moves within 9 pixels of the press are ignored. Once that distance is passed, clearing
          // the origin stops the check for the rest of the drag.
          if ( WidgetUtils.distance( controller.dragOrigin, new Point( event.x, event.y )) < 9.0  ) {
            return;
          } else {
            controller.dragOrigin = null;
          }
        }

        // mouse position, relative to event.widget
        int mx = event.x, my = event.y;
        PanelSlot slot = null;
        if ( controller.dragSource != null ) {
          TabFolder2 sourceTabFolder = controller.dragSource.getTabFolder();
          if ( sourceTabFolder == null || sourceTabFolder.isDisposed() ) {
            slot = null;
          } else {
            // position relative to the host composite
            Point screen = controller.display.map( sourceTabFolder, controller.host.getRootFolder(), mx, my );

            TabFolder2 tf = controller.findDropWidget( WidgetUtils.findControlAt( controller.host.getRootFolder(), screen.x, screen.y ) );
            if ( tf == null ) {
              slot = null;
            } else {
              Composite cc;
              // Only folders placed directly in a SashComposite can receive drops, since a split
              // needs the sash's orientation and children.
              if ( !((cc = tf.getParent()) instanceof SashComposite) ) {
                slot = null;
              } else {
                SashComposite c = (SashComposite)cc;

                // tabfolder pos
                Point local = controller.display.map( sourceTabFolder, tf, mx, my );
                Point ps = tf.getSize();

                // horz- vert- position, need to determine drop zone
                int hzoneType = DragController.zoneOf( local.x, ps.x );
                int vzoneType = DragController.zoneOf( local.y, ps.y );
                int zoneType = SWT.DEFAULT;

                // center zone means that we are dropping on itself with no size change
                if ( hzoneType == 0 && vzoneType == 0 ) {
                  TabItem2 lastItem = tf.getItem( tf.getItemCount() - 1 );
                  if ( controller.dragSource == lastItem ) {
                    slot = null;
                  } else {
                    slot = new PanelSlot( tf );
                  }
                } else { // further analysis is needed
                  // These are the distances from the pointer to the left, top, right and bottom
                  // edges. In a corner they decide whether the nearer edge is the side or the top
                  // or bottom.
                  int dni, dna, dps, dpe;
                  dni = local.x;
                  dna = local.y;
                  dps = ps.x - local.x;
                  dpe = ps.y - local.y;

                  int dirType;
                  if ( hzoneType < 0 ) {
                    dirType = -1;
                    zoneType = SWT.HORIZONTAL;

                    // Example: a folder of 300x300 with the pointer at (20,10) is in the left and
                    // top zones. The top distance 10 is less than the left distance 20, so the
                    // split becomes vertical with direction -1, above the folder.
                    if ( vzoneType < 0 && dna < dni ) {
                      zoneType = SWT.VERTICAL;
                    } else if ( vzoneType > 0 && dpe < dni ) {
                      dirType = +1;
                      zoneType = SWT.VERTICAL;
                    }
                  } else if ( hzoneType > 0 ) {
                    dirType = +1;
                    zoneType = SWT.HORIZONTAL;

                    if ( vzoneType < 0 && dna < dps ) {
                      dirType = -1;
                      zoneType = SWT.VERTICAL;
                    } else if ( vzoneType > 0 && dpe < dps ) {
                      zoneType = SWT.VERTICAL;
                    }
                  } else { // vzoneType != 0
                    zoneType = SWT.VERTICAL;
                    dirType = vzoneType < 0 ? -1 : +1;
                  }

                  // if only one item left and it's the source, then no DnD at all
                  boolean denySelf;
                  if ( tf.getItemCount() == 1 && tf.getItem( 0 ) == controller.dragSource ) {
                    denySelf = false;
                  } else if ( c.getOrientation() == zoneType ) {
                    // we are dropping next to yourself (dragging source and dropping tab elsewhere)
                    List<Control> tfs = c.getChildControls( true );
                    int i = tfs.indexOf( tf );
                    GuiUtils.assertTrue( i >= 0 );

                    // check if we are on the source TabFolder2 (in which case nothing changes)
                    denySelf = true;
                    // Looks at the sibling on the side being split. If that sibling is a folder
                    // holding only the dragged tab, the split would rebuild the current layout, so
                    // the drop is cancelled.
                    if ( (i = i + dirType) >= 0 && i < tfs.size() ) {
                      Control c2 = tfs.get( i );
                      if ( c2 instanceof TabFolder2 ) {
                        TabFolder2 tf2 = (TabFolder2)c2;
                        if ( tf2.getItemCount() == 1 && tf2.getItem( 0 ) == controller.dragSource ) {
                          denySelf = false;
                        }
                      }
                    }
                  } else {
                    denySelf = true;
                  }

                  if ( !denySelf ) {
                    slot = null;
                  } else {
                    // only splitting version
                    if ( zoneType == SWT.VERTICAL ) {
                      // Doubles the direction for vertical splits, so PanelSlot receives -1 or +1
                      // for left or right and -2 or +2 for top or bottom.
                      dirType = dirType << 1;
                    }

                    slot = new PanelSlot( c, tf, dirType );
                  }
                }
              }
            }
          }
        }

        // A found slot shows the hand cursor and the drop preview. No slot shows the "not allowed"
        // cursor and removes the preview.
        controller.dropTarget = slot;
        if ( controller.dropTarget != null ) {
          controller.setCursorType( SWT.CURSOR_HAND );
          controller.cursorTimer.show();
        } else {
          controller.setCursorType( SWT.CURSOR_NO );
          controller.cursorTimer.dispose();
        }

      }
    }
  }
}
