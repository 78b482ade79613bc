/*
 * Tracks a tab drag across the folders under the dock layout's root folder. registerListeners
 * attaches one DragEventListener to each folder for mouse down, move and up. That listener writes
 * dragSource, dragOrigin and dropTarget here and calls setCursorType, zoneOf and findDropWidget
 * while the mouse moves. setCursorType shows a hand or a "not allowed" cursor; on macOS the latter
 * is pushed onto and popped from the Cocoa cursor stack through reflection.
 */
package com.miratra.sync.gui;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import nortania.GuiUtils;
import nortania.Platform;
import nortania.TabFolder2;
import nortania.TabItem2;

/**
 * Provides drag&drop capabilities to the tab folders.
 */
final class DragController {

  final DockLayoutManager host;
  final Composite       parent;
  final Display         display;
  private final Listener listener;

  /**
   * Set on mouse down over a tab; dropTarget is recomputed on every move while dragging and
   * consumed on mouse up.
   */
  TabItem2    dragSource;
  PanelSlot   dropTarget;

  /**
   * The cursor constant currently applied, 0 meaning the shell's default. setCursorType compares
   * against it to skip redundant changes.
   */
  private int cursorKind;

  /**
   * Press location in folder coordinates. It is cleared once the pointer travels far enough that
   * moves count as a drag.
   */
  Point dragOrigin;
  final DropPreview cursorTimer = new DropPreview( this );

  public DragController( @NotNull DockLayoutManager host ) {
    this.host = host;
    parent = host.getRootFolder();
    display = parent.getDisplay();
    listener = new DragEventListener( this );
  }

  public final void registerListeners( @NotNull TabFolder2 folder ) {
    folder.addListener( SWT.MouseDown, listener );
    folder.addListener( SWT.MouseUp, listener );
    folder.addListener( SWT.MouseMove, listener );
  }

  /**
   * Changes the cursor of the shell.
   *
   * @param kind
   *     SWT cursor constant, 0 resets the cursor
   */
  void setCursorType( int kind ) {
    if ( kind == cursorKind ) {
      return;
    }

    boolean mac;
    // On macOS, leaving the "not allowed" cursor pops the cursor pushed when it was entered,
    // keeping the Cocoa cursor stack balanced. Reflection failures are printed and ignored.
    if ( (mac = Platform.isMacOs()) && cursorKind == SWT.CURSOR_NO ) {
      GuiUtils.requireNotNull( Boolean.valueOf( display.getSystemCursor( SWT.CURSOR_NO ) == display.getSystemCursor( SWT.CURSOR_CROSS ) ) );
      try {
        Class<?> appClass = getClass().getClassLoader().loadClass( "org.eclipse.swt.internal.cocoa.NSCursor" );
        Method method = appClass.getMethod( "currentCursor" );
        Object nsViewCursor = method.invoke( null );

        method = appClass.getMethod( "pop" );
        method.invoke( nsViewCursor );
      } catch( Exception err ) {
        err.printStackTrace();
      }
    }

    // Updated before applying the new cursor, so a failed reflective call still records the new
    // kind.
    cursorKind = kind;

    // The macOS "not allowed" cursor is set through the theme cursor call after pushing the
    // current one. All other kinds go through the shell cursor.
    if ( mac && kind == SWT.CURSOR_NO ) {
      try {
        Class<?> appClass = getClass().getClassLoader().loadClass( "org.eclipse.swt.internal.cocoa.NSCursor" );
        Method method = appClass.getMethod( "currentCursor" );
        Object nsViewCursor = method.invoke( null );

        method = appClass.getMethod( "push" );
        method.invoke( nsViewCursor );

        Class<?> osClass = getClass().getClassLoader().loadClass( "org.eclipse.swt.internal.cocoa.OS" );
        method = osClass.getMethod( "SetThemeCursor", new Class[] { Integer.TYPE } );
        Field field = osClass.getField( "kThemeNotAllowedCursor" );
        Object themedCursor = field.get( null );

        method.invoke( null, themedCursor );
      } catch( Exception err ) {
        err.printStackTrace();
      }
    } else {
      parent.getShell().setCursor( kind == 0 ? null : display.getSystemCursor( kind ) );
    }
  }

  /**
   * Determines the drop zone within the 1D range.
   */
  static int zoneOf( int pos, int len ) {
    // Splits the length into thirds. For len 90 the value m is 30: pos below 30 gives -1, above 60
    // gives 1, and 30 to 60 gives 0.
    int m = len / 3;
    return pos < m ? -1 : (pos > len - m ? 1 : 0);
  }

  /**
   * Returns {@link TabFolder2} instance, if SWT control can be a drop target, null otherwise.
   */
  TabFolder2 findDropWidget( Control pointed ) {
    TabFolder2 directWidget = null;

    // something is hovered over, need to determine owner TabFolder2, if possible
    for( Control ctl = pointed; ctl != null && !(ctl instanceof Shell); ctl = ctl.getParent() ) {
      if ( directWidget == null && ctl instanceof TabFolder2 ) {
        directWidget = (TabFolder2)ctl;
      }

      if ( ctl == parent ) {
        return directWidget;
      }
    }

    return null;
  }
}
