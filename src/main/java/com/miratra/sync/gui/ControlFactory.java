/*
 * Static helpers that pop up menus, build label-like row controls and measure text.
 * showMenuBelowControl and showMenuBelowToolItem map a widget's lower-left corner to display
 * coordinates and open the menu there. The tool-item path also makes the menu one-shot by
 * disposing it after it hides. computeWrapWidth finds, by bisection, the narrowest width at which
 * a label's text fits a height limit. maxTokenWidth measures the widest single word. Instances
 * only hold a text field and a handle that readTextState and dispose act on.
 */
package com.miratra.sync.gui;

import java.util.StringTokenizer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GlyphMetrics;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;

import nortania.AppLogger;
import nortania.GuiUtils;
import nortania.LogManager;

public class ControlFactory {

  private Text textField;
  private Object handle;
  int flags, count;

  public void readTextState() {
    // Both values are read and discarded, so the only effect is whatever these calls trigger
    // inside the widget.
    textField.getCharCount();
    textField.getSelection();
  }

  public final void dispose() {
    // Calls a no-argument method named dispose on handle through OsXJava7ThreadingWorkaround
    // rather than calling it directly.
    OsXJava7ThreadingWorkaround.invokeNoArgMethod( handle, "dispose" );
  }

  /**
   * Shows the menu below the control.
   */
  public static void showMenuBelowControl( @NotNull Control ctl, @NotNull Menu menu, boolean needColor ) {
    Rectangle rect = ctl.getBounds();

    Display disp = ctl.getDisplay();
    // Maps the control's bottom-left corner from its parent's coordinates to display coordinates
    // (null target), so the menu opens right under the control.
    Point displayed = disp.map( ctl.getParent(), null, rect.x, rect.y + rect.height );

    openMenuAt( menu, displayed, false );
  }

  public static void showMenuBelowToolItem( @NotNull ToolItem ti, @NotNull Menu menu, boolean flag ) {
    Rectangle rect = ti.getBounds();

    Display disp = ti.getDisplay();
    Point displayed = disp.map( ti.getParent(), null, rect.x, rect.y + rect.height );

    // Passing true gives this menu the hide listener, so it is disposed after use. The control
    // variant above keeps its menu alive.
    openMenuAt( menu, displayed, true );
  }

  /**
   * The one-shot menu is disposed once it has been hidden; later, so a chosen item is still alive
   * when its selection is handled.
   */
  public static void attachMenuListener( @NotNull final Menu menu ) {
    final Display disp = menu.getDisplay();
    menu.addMenuListener( new MenuAdapter() {
      @Override
      public void menuHidden( MenuEvent event ) {
        // Disposal is deferred with asyncExec because menuHidden fires before the chosen item's
        // selection event is delivered.
        disp.asyncExec( new Runnable() {
          @Override
          public void run() {
            // The check skips a second dispose if the menu was already disposed before the queued
            // task runs.
            if ( !menu.isDisposed() ) {
              menu.dispose();
            }
          }
        } );
      }
    } );
  }

  private static void openMenuAt( Menu menu, Point point, boolean b ) {
    menu.setLocation( point );

    if ( b ) {
      attachMenuListener( menu );
    }

    // The location must be set, and the one-shot listener added, before the menu becomes visible.
    menu.setVisible( true );
  }

  public static Control createControl( String label, Font font, int foregroundDefaultColor, @NotNull Composite parent ) {
    return createFlaggedControl( label, font, foregroundDefaultColor, (int[])null/*maxWidth*/, parent );
  }

  public static Control createFlaggedControl( String s, Font font, int foregroundDefaultColor, int[] maxWidth, @NotNull Composite parent ) {
    return new LabelRow( s, foregroundDefaultColor, maxWidth, parent, font );
  }

  public static Control createListenedControl( String s, Font font, int foregroundDefaultColor, int[] maxWidth, @NotNull Composite parent, @NotNull SelectionListener sl ) {
    return new LinkRow( s, foregroundDefaultColor, maxWidth, parent, font, sl );
  }

  public static Control createRangedControl( String s, Font font, int foregroundDefaultColor, @NotNull Composite parent, @NotNull LinkHandler mgr ) {
    StyleRange range = new StyleRange();
    // The glyph metrics have ascent 0, descent 0 and width 10, reserving 10 pixels for the range
    // inside the StyledRow.
    range.metrics = new GlyphMetrics( 0, 0, 10 );
    return new StyledRow( s, foregroundDefaultColor, null/*maxWidth*/, parent, font, mgr, range );
  }

  public static Point computeWrapWidth( String txt, int minWidth, int maxWidth, int maxHeight, Label label, boolean uppers ) {
    // Requires minWidth < maxWidth; otherwise the search below has no interval to narrow.
    GuiUtils.assertTrue( minWidth < maxWidth );
    AppLogger log = LogManager.getLogger( "q.textLabel.autoWrapping" );

    // binary search for the smallest width that keeps the text within maxHeight
    for( int endW = maxWidth; endW - minWidth > 1; ) {
      // Midpoint of (minWidth, endW] rounded toward endW. For minWidth 100 and endW 200 it probes
      // 150: if the text fits, endW becomes 150, otherwise minWidth becomes 150.
      int w2 = minWidth + 1 + endW;
      int w = w2 / 2;
      Point p = label.computeSize( w, -1/*h*/ );

      if ( log.isDebugEnabled() ) {
        log.debug( " preferredSize for width=" + w + ": " + p.x + "x" + p.y );
      }

      // Invariant: endW is a width accepted as fitting (maxWidth itself is never measured) and
      // minWidth is a width that does not fit. The loop stops once they are one apart.
      if ( p.y <= maxHeight ) {
        endW = w;
      } else {
        minWidth = w;
      }
    }


    // At loop exit endW - minWidth is 1, so this yields endW, the narrowest width that fits. The
    // height returned is maxHeight, not the measured height.
    minWidth += 1;

    if ( log.isDebugEnabled() ) {
      log.debug( " preferredSize for '" + txt + "': " + minWidth + "x" + maxHeight );
    }

    return new Point( minWidth, maxHeight );
  }

  public static Control createLabel( String s, @NotNull Font font, @NotNull Composite parent ) {
    Label label = new Label( parent, SWT.LEFT );
    label.setText( s );
    label.setFont( font );

    return label;
  }

  public static int maxTokenWidth( String text, Label label ) {
    int w = 0;
    // Splits on spaces and newlines only, so text with no tokens returns 0. The label is left
    // showing the last token.
    for( StringTokenizer tok = new StringTokenizer( text, " \n", false ); tok.hasMoreTokens(); ) {
      label.setText( tok.nextToken() );
      w = Math.max( w, ControlMetrics.computeSize( label ).x );
    }

    return w;
  }
}
