/*
 * Keeps an ordered list of tabs with one selected index, lays them out across a strip of height
 * tabHeight above the client area, and paints and hit-tests that strip itself. relayout turns the
 * cached tab widths and the strip width into per-tab bounds and the chevron rectangle. paint,
 * getItemAt, mouseDown and showList read those bounds, so a change to the items, the selection or
 * the size needs a relayout before the next paint. The mouse handlers keep hoverItem and
 * pressedCloseItem between calls, and a tab closes only after a press and a release on the same
 * close button. A selection made by the user and a close both pass through the TabFolderListener
 * veto before they act.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TypedListener;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A tab folder that paints its own tab strip: one tab per TabItem2, a close button on closeable
 * tabs, a list menu for the tabs that do not fit, and a control at the top right of the strip
 * (the key handler). Selecting and closing a tab can be vetoed by a TabFolderListener; selection
 * listeners get Selection for a tab chosen by the user and DefaultSelection for a double click.
 */
public abstract class TabFolder2 extends Composite
{
  /**
   * Width of a close button; tabWidth and setItemBounds both take it into account, so a tab's
   * measured width and its text area agree.
   */
  private static final int CLOSE_SIZE = TabItem2.CLOSE_SIZE;
  /**
   * Width taken from the right end of the strip for the overflow chevron, only when the tabs do
   * not all fit.
   */
  private static final int CHEVRON_WIDTH = 24;
  /**
   * The fewest characters shorten keeps before the ellipsis.
   */
  private static final int MIN_TEXT_CHARS = 3;
  private static final String ELLIPSIS = "...";

  /**
   * Tabs in display order; selectedIndex and every loop that computes bounds index into this list.
   */
  private final List items = new ArrayList();
  private final List folderListeners = new ArrayList();
  private final Color borderColor;
  private final int borderWidth;
  /**
   * Index in items of the selected tab, or -1 for none; register and unregister shift it so that
   * it stays on the same tab.
   */
  private int selectedIndex = -1;
  private Color selectionBackground;
  private Color selectionForeground;
  /**
   * Optional control that relayout places at the right end of the strip.
   */
  private Control keyHandler;
  /**
   * Least strip height; it is 0 until setHeaderHeight, so at first the font decides the height
   * alone.
   */
  private int headerHeight;
  /**
   * Height of the tab strip, which is also the top offset of the client area.
   */
  private int tabHeight;
  /**
   * Tab under the mouse; it decides where the close button is drawn and which tooltip is shown.
   */
  private TabItem2 hoverItem;
  /**
   * Tab whose close button is pressed and not yet released; mouseUp acts only when this is set.
   */
  private TabItem2 pressedCloseItem;
  /**
   * Zero width when all tabs fit; paint and mouseDown test width > 0 before they use it.
   */
  private Rectangle chevronBounds = new Rectangle( 0, 0, 0, 0 );
  /**
   * Rebuilt on each showList and disposed in dispose, because its parent is the shell and not this
   * folder.
   */
  private Menu showListMenu;

  protected TabFolder2( @NotNull Composite parent, int style, @NotNull Color borderColor )
  {
    // SWT.BORDER is removed before the style goes to Composite, so no native border is drawn; the
    // flag instead sets borderWidth, and paint draws a 1 px outline itself.
    super( parent, style & ~SWT.BORDER );
    this.borderColor = borderColor;
    this.borderWidth = ( style & SWT.BORDER ) != 0 ? 1 : 0;
    // Measured from the font at once, because getClientArea and relayout need a height before the
    // first resize; headerHeight is still 0 here.
    this.tabHeight = computeTabHeight();
    setLayout( new TabLayout() );

    // One dispatcher receives all the listed event types for the folder.
    TabFolderEventDispatcher dispatcher = new TabFolderEventDispatcher( this );
    int[] events = { SWT.Dispose, SWT.Paint, SWT.Resize, SWT.MouseDown, SWT.MouseUp, SWT.MouseMove,
                     SWT.MouseEnter, SWT.MouseExit, SWT.MouseDoubleClick, SWT.DragDetect };
    for( int i = 0; i < events.length; i++ ) {
      addListener( events[i], dispatcher );
    }
  }

  /**
   * The preferred size of an item control.
   */
  public abstract Point computeSize( Control control, boolean flushCache );

  /**
   * Called when the user selects a tab, with the control of the new tab.
   */
  protected abstract void attachControl( Control control );

  // ---------------------------------------------------------------- items

  final void register( @NotNull TabItem2 item, int index )
  {
    this.items.add( index, item );
    // The first tab added to an empty folder becomes selected, but only its selected flag is set;
    // its control is not sized or shown here.
    if( this.selectedIndex < 0 ) {
      this.selectedIndex = index;
      item.setSelected( true );
    } else if( index <= this.selectedIndex ) {
      this.selectedIndex++;
    }
    relayout();
    redrawTabs();
  }

  final void unregister( @NotNull TabItem2 item )
  {
    // A tab that is not in the list is ignored.
    int index = this.items.indexOf( item );
    if( index < 0 ) {
      return;
    }
    this.items.remove( index );
    // References to the removed tab are dropped so that later mouse events do not act on it.
    if( this.hoverItem == item ) {
      this.hoverItem = null;
    }
    if( this.pressedCloseItem == item ) {
      this.pressedCloseItem = null;
    }
    // A removal before the selected tab moves it one place left.
    if( index < this.selectedIndex ) {
      this.selectedIndex--;
    } else if( index == this.selectedIndex ) {
      this.selectedIndex = -1;
      if( !this.items.isEmpty() && !isDisposed() ) {
        showSelection( Math.min( index, this.items.size() - 1 ) );
      }
    }
    // Layout and painting are skipped while the folder itself is being disposed.
    if( !isDisposed() ) {
      relayout();
      redraw();
    }
  }

  public final int getItemCount()
  {
    checkWidget();
    return this.items.size();
  }

  public final TabItem2 getItem( int index )
  {
    checkWidget();
    return ( TabItem2 )this.items.get( index );
  }

  /**
   * The items in tab order; the list cannot be modified.
   */
  public final List getItemList()
  {
    // Copying first means later changes to the folder do not show through the returned list.
    return Collections.unmodifiableList( new ArrayList( this.items ) );
  }

  public final int indexOf( TabItem2 item )
  {
    return this.items.indexOf( item );
  }

  /**
   * The tab shown at x, y (relative to the folder), or null.
   */
  @Nullable
  public final TabItem2 getItemAt( int x, int y )
  {
    checkWidget();
    for( Iterator i = this.items.iterator(); i.hasNext(); ) {
      TabItem2 item = ( TabItem2 )i.next();
      // Hidden tabs have empty bounds and are skipped, so only tabs drawn in the strip can be hit;
      // the first match in tab order wins.
      if( !item.isEmptyBounds() && item.getBounds().contains( x, y ) ) {
        return item;
      }
    }
    return null;
  }

  // ---------------------------------------------------------------- selection

  public final int selectedIndex()
  {
    return this.selectedIndex;
  }

  @Nullable
  public final TabItem2 selectedItem()
  {
    return this.selectedIndex < 0 ? null : ( TabItem2 )this.items.get( this.selectedIndex );
  }

  @Nullable
  public final TabItem2 getSelection()
  {
    checkWidget();
    return selectedItem();
  }

  public final void setSelection( @NotNull TabItem2 item )
  {
    checkWidget();
    int index = indexOf( item );
    // SWT.error throws here, so an unknown tab never reaches selectIndex.
    if( index < 0 ) {
      SWT.error( SWT.ERROR_INVALID_ARGUMENT );
    }
    // A selection made by code has no veto, no attachControl call and no Selection event.
    selectIndex( index, false );
  }

  /**
   * Selects the tab at index. With notify, as for a selection by the user, the folder listeners
   * may veto it, the tab's control gets attached and the selection listeners are told.
   */
  final void selectIndex( int index, boolean notify )
  {
    // An index out of range is ignored without an error.
    if( index < 0 || index >= this.items.size() ) {
      return;
    }
    TabItem2 item = ( TabItem2 )this.items.get( index );
    if( notify ) {
      TabFolderEvent event = createEvent( item );
      // The loop runs over a copy, so a listener may add listeners without disturbing it.
      for( Iterator i = new ArrayList( this.folderListeners ).iterator(); i.hasNext(); ) {
        ( ( TabFolderListener )i.next() ).onItemSelected( event );
      }
      // A single listener setting doit to false vetoes the selection; the method also stops if a
      // listener disposed the folder or the tab.
      if( !event.doit || isDisposed() || item.isDisposed() ) {
        return;
      }
    }
    // Selecting the tab that is already selected skips showing and layout, but with notify it
    // still attaches the control and fires Selection.
    if( index != this.selectedIndex ) {
      showSelection( index );
      relayout();
      redraw();
    }
    if( notify ) {
      attachControl( item.getControl() );
      Event event = new Event();
      event.item = item;
      notifyListeners( SWT.Selection, event );
    }
  }

  private void showSelection( int index )
  {
    // The old tab must be read before selectedIndex changes, since selectedItem reads that index;
    // when called from unregister the index is -1, so old is null.
    TabItem2 old = selectedItem();
    TabItem2 item = ( TabItem2 )this.items.get( index );
    this.selectedIndex = index;
    if( old != null && !old.isDisposed() ) {
      old.setSelected( false );
    }
    item.setSelected( true );
    Control control = item.getControl();
    // The new control fills the area below the strip and is shown before the old one is hidden.
    control.setBounds( getClientArea() );
    control.setVisible( true );
    // The old control is hidden only if it differs from the new one, so tabs that share one
    // control keep it visible.
    if( old != null && !old.isDisposed() && old.getControl() != null && old.getControl() != control
        && !old.getControl().isDisposed() ) {
      old.getControl().setVisible( false );
    }
  }

  // ---------------------------------------------------------------- listeners and settings

  public final void addFolderListener( @NotNull TabFolderListener listener )
  {
    checkWidget();
    this.folderListeners.add( listener );
  }

  public final void addSelectionListener( @NotNull SelectionListener listener )
  {
    checkWidget();
    // One TypedListener serves both types: Selection reaches widgetSelected and DefaultSelection
    // reaches widgetDefaultSelected.
    TypedListener typedListener = new TypedListener( listener );
    addListener( SWT.Selection, typedListener );
    addListener( SWT.DefaultSelection, typedListener );
  }

  @Nullable
  public final Control getKeyHandler()
  {
    return this.keyHandler;
  }

  /**
   * The control shown at the right of the tab strip; it must be a child of this folder.
   */
  public final void setKeyHandler( @Nullable Control keyHandler )
  {
    checkWidget();
    this.keyHandler = keyHandler;
    // relayout places the control but does not redraw.
    relayout();
  }

  @Nullable
  public final Control getTopRight()
  {
    // A disposed handler counts as none, and relayout then gives its width back to the tabs.
    return this.keyHandler == null || this.keyHandler.isDisposed() ? null : this.keyHandler;
  }

  public final void setSelectionBackground( @Nullable Color color )
  {
    checkWidget();
    this.selectionBackground = color;
    // Only the strip is repainted, since the colours are used only there.
    redrawTabs();
  }

  public final void setSelectionForeground( @Nullable Color color )
  {
    checkWidget();
    this.selectionForeground = color;
    redrawTabs();
  }

  /**
   * The least height of the tab strip.
   */
  public final void setHeaderHeight( int height )
  {
    checkWidget();
    this.headerHeight = height;
    // Without force, nothing happens unless the new least height changes the computed strip
    // height.
    updateLayout( false );
  }

  /**
   * The height of the tab strip.
   */
  public final int getPadding()
  {
    return this.tabHeight;
  }

  // ---------------------------------------------------------------- layout

  @Override
  public Rectangle getClientArea()
  {
    checkWidget();
    Point size = getSize();
    int b = this.borderWidth;
    // Example: size 200x150, border 1, tabHeight 24 gives (1, 25, 198, 124).
    return new Rectangle( b, this.tabHeight + b, Math.max( 0, size.x - 2 * b ),
                          Math.max( 0, size.y - this.tabHeight - 2 * b ) );
  }

  @Override
  public Rectangle computeTrim( int x, int y, int width, int height )
  {
    checkWidget();
    int b = this.borderWidth;
    // The inverse of getClientArea: the trim of (1, 25, 198, 124) with border 1 and tabHeight 24
    // is (0, 0, 200, 150).
    return new Rectangle( x - b, y - this.tabHeight - b, width + 2 * b, height + this.tabHeight + 2 * b );
  }

  /**
   * Recomputes the tab strip height; when it changed or force is set, lays out the folder again
   * and redraws it, and returns true.
   */
  final boolean updateLayout( boolean force )
  {
    int height = computeTabHeight();
    // Without force, an unchanged height means no layout and no redraw.
    if( height == this.tabHeight && !force ) {
      return false;
    }
    this.tabHeight = height;
    // layout(true) lays out the children through TabLayout, and relayout then places the tabs at
    // the new height.
    layout( true );
    relayout();
    redraw();
    return true;
  }

  private int computeTabHeight()
  {
    GC gc = new GC( this );
    try {
      // Font height plus 8 px of padding, unless headerHeight is larger: a font height of 15 gives
      // 23.
      return Math.max( this.headerHeight, gc.getFontMetrics().getHeight() + 8 );
    } finally {
      gc.dispose();
    }
  }

  /**
   * Places the tabs and the top right control in the tab strip. Tabs that do not fit get empty
   * bounds and are listed by the chevron; the selected tab is always shown, with shortened text
   * if needed.
   */
  final void relayout()
  {
    if( isDisposed() ) {
      return;
    }
    Point size = getSize();
    int b = this.borderWidth;
    // Right edge for tabs; it moves left as the top right control and the chevron take room.
    int right = size.x - b;
    Control topRight = getTopRight();
    if( topRight != null ) {
      Point topRightSize = topRight.computeSize( SWT.DEFAULT, this.tabHeight, false );
      // The control gets its preferred width, capped at the inner strip width, and is placed flush
      // right at full strip height.
      int width = Math.min( topRightSize.x, Math.max( 0, right - b ) );
      right -= width;
      topRight.setBounds( right, b, width, this.tabHeight );
    }

    GC gc = new GC( this );
    try {
      int total = 0;
      for( Iterator i = this.items.iterator(); i.hasNext(); ) {
        TabItem2 item = ( TabItem2 )i.next();
        // A cached width of 0 means not measured; a width once set is reused here until it is
        // reset to 0 elsewhere.
        if( item.getCachedWidth() == 0 ) {
          item.setCachedWidth( tabWidth( gc, item, item.getText() ) );
        }
        total += item.getCachedWidth();
      }
      boolean overflow = b + total > right;
      if( overflow ) {
        // The chevron takes its room from the right, and the tabs must end before it.
        right -= CHEVRON_WIDTH;
        this.chevronBounds = new Rectangle( Math.max( b, right ), b, CHEVRON_WIDTH, this.tabHeight );
      } else {
        this.chevronBounds = new Rectangle( 0, 0, 0, 0 );
      }

      // The first shown tab is chosen so that the selected one fits behind it.
      int first = 0;
      // Leading tabs are dropped until the selected tab fits. With widths 50, 60, 70, tab 2
      // selected, border 0 and right 120, the sum 180 drops to 130 and then to 70, so the first
      // shown tab is 2. The loop stops at the selected tab even if that tab alone is too wide.
      if( overflow && this.selectedIndex >= 0 ) {
        int width = 0;
        for( int i = 0; i <= this.selectedIndex; i++ ) {
          width += ( ( TabItem2 )this.items.get( i ) ).getCachedWidth();
        }
        while( first < this.selectedIndex && b + width > right ) {
          width -= ( ( TabItem2 )this.items.get( first ) ).getCachedWidth();
          first++;
        }
      }

      int x = b;
      for( int i = 0; i < this.items.size(); i++ ) {
        TabItem2 item = ( TabItem2 )this.items.get( i );
        int width = item.getCachedWidth();
        String text = item.getText();
        // A selected tab that is too wide gets text shortened to the room left, and its width
        // becomes exactly that room.
        if( i >= first && x + width > right && i == this.selectedIndex ) {
          text = shorten( gc, item, right - x );
          width = Math.max( 0, right - x );
        }
        // A tab is hidden if it lies before first, does not fit or has zero width; x does not
        // advance for it, so a later, narrower tab may still take the remaining room.
        if( i < first || x + width > right || width == 0 ) {
          setItemBounds( item, 0, 0, 0, 0 );
          continue;
        }
        setItemBounds( item, x, b, width, this.tabHeight );
        // Only tabs that are shown get new text; hidden tabs keep their previous shown text.
        item.setShownText( text );
        x += width;
      }
    } finally {
      gc.dispose();
    }

    TabItem2 selected = selectedItem();
    if( selected != null && selected.getControl() != null && !selected.getControl().isDisposed() ) {
      Rectangle clientArea = getClientArea();
      // The control is moved only when its bounds differ, which avoids needless resize events.
      if( !clientArea.equals( selected.getControl().getBounds() ) ) {
        selected.getControl().setBounds( clientArea );
      }
    }
  }

  private static void setItemBounds( TabItem2 item, int x, int y, int width, int height )
  {
    item.setX( x );
    item.setY( y );
    item.setWidth( width );
    item.setHeight( height );
    Rectangle clientArea = item.getClientArea();
    // The text area is inset by the spacing on both sides, and closeable tabs also lose the close
    // button width on the right; the width never goes below 0.
    clientArea.x = x + item.getSpacing();
    clientArea.y = y;
    clientArea.width = Math.max( 0, width - 2 * item.getSpacing() - ( item.isCloseable() ? CLOSE_SIZE + item.getSpacing() / 2 : 0 ) );
    clientArea.height = height;
  }

  private static int tabWidth( GC gc, TabItem2 item, String text )
  {
    // The same formula that setItemBounds reverses: text width, plus spacing on both sides, plus
    // the close button and half a spacing when the tab is closeable.
    int width = gc.textExtent( text ).x + 2 * item.getSpacing();
    if( item.isCloseable() ) {
      width += CLOSE_SIZE + item.getSpacing() / 2;
    }
    return width;
  }

  /**
   * The text of the item cut at the end with an ellipsis so that the tab fits the width.
   */
  private static String shorten( GC gc, TabItem2 item, int width )
  {
    String text = item.getText();
    // Cuts one character at a time from the end, down to MIN_TEXT_CHARS, and returns the first
    // version whose tab fits the width.
    for( int length = text.length() - 1; length >= MIN_TEXT_CHARS; length-- ) {
      String shortened = text.substring( 0, length ) + ELLIPSIS;
      if( tabWidth( gc, item, shortened ) <= width ) {
        return shortened;
      }
    }
    // If nothing fits, the shortest form is returned even though it may still be too wide.
    return text.substring( 0, Math.min( MIN_TEXT_CHARS, text.length() ) ) + ELLIPSIS;
  }

  final void redrawTabs()
  {
    if( !isDisposed() ) {
      // Repaints only the strip and the top border; false leaves the child controls unpainted.
      redraw( 0, 0, getSize().x, this.tabHeight + this.borderWidth, false );
    }
  }

  // ---------------------------------------------------------------- events

  final void dispose( Event event )
  {
    // The menu's parent is the shell, so it does not go with the folder and is disposed here.
    if( this.showListMenu != null && !this.showListMenu.isDisposed() ) {
      this.showListMenu.dispose();
    }
    this.showListMenu = null;
    this.folderListeners.clear();
    this.hoverItem = null;
    this.pressedCloseItem = null;
  }

  final void paint( Event event )
  {
    GC gc = event.gc;
    Point size = getSize();
    int b = this.borderWidth;
    Color background = getBackground();
    Color foreground = getForeground();

    gc.setBackground( background );
    // The strip background is cleared first, since tabs are drawn only where they are shown.
    gc.fillRectangle( 0, 0, size.x, this.tabHeight + b );

    for( Iterator i = this.items.iterator(); i.hasNext(); ) {
      TabItem2 item = ( TabItem2 )i.next();
      if( item.isEmptyBounds() ) {
        continue;
      }
      Rectangle bounds = item.getBounds();
      boolean selected = item.isSelected();
      if( selected ) {
        // Without a selection background set, the selected tab uses the system list background.
        gc.setBackground( this.selectionBackground != null ? this.selectionBackground : getDisplay().getSystemColor( SWT.COLOR_LIST_BACKGROUND ) );
        gc.fillRectangle( bounds.x, bounds.y, bounds.width, bounds.height + 1 );
      }
      gc.setForeground( this.borderColor );
      // A vertical divider on each tab's right edge, inset 2 px at top and bottom.
      gc.drawLine( bounds.x + bounds.width - 1, bounds.y + 2, bounds.x + bounds.width - 1, bounds.y + bounds.height - 3 );

      gc.setForeground( selected && this.selectionForeground != null ? this.selectionForeground : foreground );
      // Falls back to the full text if relayout has not yet set a shown text.
      String text = item.getShownText() != null ? item.getShownText() : item.getText();
      Point extent = gc.textExtent( text );
      Rectangle textArea = item.getClientArea();
      // The text is centred vertically, and transparent so the selected fill shows through.
      gc.drawText( text, textArea.x, bounds.y + ( bounds.height - extent.y ) / 2, true );

      // The close button, an X of two diagonals, appears only on the selected or hovered tab;
      // while it is pressed it uses the dark shadow colour.
      if( item.isCloseable() && ( selected || item == this.hoverItem ) ) {
        Rectangle close = item.getCloseBounds();
        gc.setForeground( item == this.pressedCloseItem ? getDisplay().getSystemColor( SWT.COLOR_WIDGET_DARK_SHADOW ) : foreground );
        gc.drawLine( close.x, close.y, close.x + close.width - 1, close.y + close.height - 1 );
        gc.drawLine( close.x, close.y + close.height - 1, close.x + close.width - 1, close.y );
      }
    }

    if( this.chevronBounds.width > 0 ) {
      // The count includes every tab with empty bounds, zero-width ones as well as those that
      // overflowed.
      int hidden = 0;
      for( Iterator i = this.items.iterator(); i.hasNext(); ) {
        if( ( ( TabItem2 )i.next() ).isEmptyBounds() ) {
          hidden++;
        }
      }
      String text = "\u00bb" + hidden;
      Point extent = gc.textExtent( text );
      gc.setForeground( foreground );
      gc.drawText( text, this.chevronBounds.x + ( this.chevronBounds.width - extent.x ) / 2,
                   this.chevronBounds.y + ( this.chevronBounds.height - extent.y ) / 2, true );
    }

    gc.setForeground( this.borderColor );
    // A line along the bottom of the strip separates it from the client area.
    gc.drawLine( b, this.tabHeight + b - 1, size.x - b - 1, this.tabHeight + b - 1 );
    if( b > 0 ) {
      // The outer outline is drawn only when the folder was created with SWT.BORDER.
      gc.drawRectangle( 0, 0, size.x - 1, size.y - 1 );
    }
  }

  final void resize()
  {
    relayout();
    redraw();
  }

  final void mouseDown( int x, int y )
  {
    // The chevron is tested first, since its area lies past the last tab.
    if( this.chevronBounds.width > 0 && this.chevronBounds.contains( x, y ) ) {
      showList();
      return;
    }
    TabItem2 item = getItemAt( x, y );
    if( item == null ) {
      return;
    }
    // A press on the close button only marks the tab; the close waits for mouseUp.
    if( item.isCloseable() && item.getCloseBounds().contains( x, y ) ) {
      this.pressedCloseItem = item;
      redrawTabs();
      return;
    }
    // A press on the tab that is already selected does nothing; any other tab goes through a
    // selection with veto and notification.
    if( !item.isSelected() ) {
      selectIndex( indexOf( item ), true );
    }
  }

  /**
   * Releasing the button over the close button that was pressed closes the tab, unless a folder
   * listener vetoes it.
   */
  final void mouseUp( int x, int y, int time )
  {
    TabItem2 item = this.pressedCloseItem;
    // Cleared first, so every release ends a pending press, whatever follows.
    this.pressedCloseItem = null;
    if( item == null || item.isDisposed() ) {
      return;
    }
    redrawTabs();
    // A release away from the close button cancels the close.
    if( !item.getCloseBounds().contains( x, y ) ) {
      return;
    }
    TabFolderEvent event = createEvent( item );
    event.time = time;
    for( Iterator i = new ArrayList( this.folderListeners ).iterator(); i.hasNext(); ) {
      ( ( TabFolderListener )i.next() ).onItemClosed( event );
    }
    // The control is read before the tab is disposed, so it can still be disposed after the tab; a
    // veto leaves both in place.
    if( event.doit && !item.isDisposed() ) {
      Control control = item.getControl();
      item.dispose();
      if( control != null && !control.isDisposed() ) {
        control.dispose();
      }
    }
  }

  final void mouseMove( int x, int y )
  {
    TabItem2 item = getItemAt( x, y );
    if( item != this.hoverItem ) {
      this.hoverItem = item;
      // The tooltip follows the hovered tab, and null clears it when the mouse leaves all tabs.
      setToolTipText( item == null ? null : item.getChangedText() );
      redrawTabs();
    }
  }

  final void mouseEnter()
  {
    this.hoverItem = null;
  }

  final void mouseExit()
  {
    // The strip is redrawn only when there was a hover or a press to clear.
    if( this.hoverItem != null || this.pressedCloseItem != null ) {
      this.hoverItem = null;
      this.pressedCloseItem = null;
      redrawTabs();
    }
  }

  final void doubleClick( Event event )
  {
    TabItem2 item = getItemAt( event.x, event.y );
    if( item == null ) {
      return;
    }
    Event selectionEvent = new Event();
    selectionEvent.item = item;
    // A double click on any shown tab fires DefaultSelection with that tab and does not change the
    // selection.
    notifyListeners( SWT.DefaultSelection, selectionEvent );
  }

  /**
   * A drag that starts on a tab cancels a pending press of its close button.
   */
  final void onDragDetected( Event event )
  {
    // Any drag cancels a pending close press, so the release cannot close the tab.
    if( this.pressedCloseItem != null ) {
      this.pressedCloseItem = null;
      redrawTabs();
    }
  }

  private TabFolderEvent createEvent( TabItem2 item )
  {
    TabFolderEvent event = new TabFolderEvent( this );
    event.item = item;
    event.doit = true;
    // The event carries the tab's bounds, which are all zero for a hidden tab.
    Rectangle bounds = item.getBounds();
    event.x = bounds.x;
    event.y = bounds.y;
    event.width = bounds.width;
    event.height = bounds.height;
    return event;
  }

  /**
   * Shows the menu listing the tabs that are not shown in the strip.
   */
  private void showList()
  {
    if( this.showListMenu != null && !this.showListMenu.isDisposed() ) {
      this.showListMenu.dispose();
    }
    // Rebuilt each time from the current layout, listing only the tabs with empty bounds.
    this.showListMenu = new Menu( getShell(), SWT.POP_UP );
    TabMenuSelectionListener listener = new TabMenuSelectionListener( this );
    for( Iterator i = this.items.iterator(); i.hasNext(); ) {
      TabItem2 item = ( TabItem2 )i.next();
      if( !item.isEmptyBounds() ) {
        continue;
      }
      MenuItem menuItem = new MenuItem( this.showListMenu, SWT.NONE );
      menuItem.setText( item.getText() );
      // Each menu item carries its tab as data, so the shared listener can find the tab that was
      // chosen.
      menuItem.setData( "QTabFolder_showList_Index", item );
      menuItem.addSelectionListener( listener );
    }
    // The menu opens at the chevron's bottom-left corner, converted to display coordinates.
    Point location = toDisplay( this.chevronBounds.x, this.chevronBounds.y + this.chevronBounds.height );
    this.showListMenu.setLocation( location );
    this.showListMenu.setVisible( true );
  }
}
