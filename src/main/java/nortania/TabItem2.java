package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;

/**
 * A tab handle whose control must already be a child of the folder.
 */
public final
class TabItem2 extends Item
{
  private final TabFolder2 parent; // the TabFolder2 containing this TabItem2
  private Control control; // the control in this TabItem2
  private String tooltipText; // the tooltip text of this TabItem2
  private int x, y, width, height; // the bounds of this TabItem2
  private String shownText; // the text that was last shown in the UI (that is, in the tab handle)
  private boolean selected, closeable; // the selection state and close button state of this TabItem2
  private int spacing = 8; // the spacing of this TabItem2
  private int cachedWidth; // the cached computed width of this TabItem2
  private int offset = 0; // the offset of this TabItem2
  private Rectangle clientArea = new Rectangle( 0, 0, 0, 0 ); // the client area of this TabItem2
  static final int CLOSE_SIZE = 9; // the width and height of the close button


  /**
   * Constructs a new instance of this class given its parent
   * (which must be a <code>TabFolder2</code>) and a style value
   * describing its behavior and appearance. The item is registered
   * with its parent.
   *
   * @param control the control displayed by this tab item
   * @param parent a composite control which will be the parent of the new instance (cannot be null)
   * @param style the style of control to construct
   */
  public TabItem2(Control control, TabFolder2 parent, int style)
  {
    // The extra style bit is always added to the caller's style.
    super( parent, ( style|0x80000 ) );

    if( control.isDisposed() ) {
      SWT.error( SWT.ERROR_WIDGET_DISPOSED );
    }

    if( control.getParent() != parent ) {
      SWT.error( SWT.ERROR_UNSPECIFIED );
    }

    this.parent = parent;
    this.control = control;
    this.closeable = ( ( style & SWT.CLOSE ) != 0 );

    // Registering appends the item at the end, so its index equals the old item count.
    this.parent.register( this, this.parent.getItemCount() );

    // the TabFolder2's selection management functions can only be
    // called after this TabItem2 was added to the TabFolder2.

    int itemIndex = this.parent.indexOf( this );

    // The new item may already be selected, for example the first tab, so its control is shown and
    // fills the client area.
    if( itemIndex == this.parent.selectedIndex() )
    {
      control.setBounds( this.parent.getClientArea() );
      control.setVisible( true );
    }
    else
    {
      TabItem2 selectedTabItem2 = this.parent.selectedItem();

      // A control shared with the selected item stays visible and all others are hidden.
      if( selectedTabItem2 == null || control != selectedTabItem2.control ) {

        control.setVisible( false );
      }
    }
  }


  /**
   * Disposes the receiver and all of its resources.
   */
  @Override
  public final void dispose()
  {
    // A second dispose call does nothing, so unregister runs only once.
    if( isDisposed() ) {
      return;
    }

    this.parent.unregister( this );

    super.dispose();

    // Clearing the references lets the control and strings be released; getControl then returns
    // null.
    this.control = null;
    this.tooltipText = null;
    this.shownText = null;
  }


  /**
   * Images are not supported.
   *
   * @param image a Image object
   */
  public final void setImage(Image image)
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Sets the receiver's text.
   *
   * @param text a String object
   */
  @Override
  public final void setText(String text) {

    checkWidget();

    if (text == null)
      SWT.error( SWT.ERROR_NULL_ARGUMENT );

    // Setting the same text again skips the relayout.
    if( text.equals( getText() ) )
      return;

    super.setText( text );

    // invalidate the shownText since the shortened text may
    // not match text anymore.
    this.shownText = null;

    // remove the cached width since the text has changed
    this.cachedWidth = 0;

    // the width of this TabItem2 may have changed, so relayout and
    // redraw the TabFolder2 unless updating its layout did it already.

    if (!this.parent.updateLayout(false)) {
      this.parent.relayout();
      this.parent.redrawTabs();
    }
  }

  /**
   * Returns the control displayed by this item.
   * 
   * @return the control of the receiver
   */
  public final Control getControl() {

    checkWidget();
    return this.control;
  }


  //////////////////
  // helping methods
  //////////////////

  final boolean isEmptyBounds()
  {
    // Zero bounds mean the tab has not been laid out or is not shown.
    return this.width == 0 || this.height == 0;
  }

  final Rectangle getBounds()
  {
    return new Rectangle(this.x, this.y, this.width, this.height);
  }

  /**
   * Returns the full text if the shown text differs from it.
   * 
   * @return the full text, or null if no differing text is shown
   */
  final String getChangedText() {

    checkWidget();

    // Null until the tab is drawn, so nothing counts as changed before that.
    if( this.shownText != null )
    {
      String text = getText();

      if( !this.shownText.equals( text ) ) {

        return text;
      }
    }

    return null;
  }

  /**
   * Return if selected
   * 
   * @return true if item is selected
   */
  final boolean isSelected() {

    checkWidget();
    return this.selected;
  }

  public final TabFolder2 getTabFolder() {

    return this.parent;
  }
  
  final int getX()
  {
    return this.x;
  }

  final void setX(int x)
  {
    this.x = x;
  }

  final int getY()
  {
    return this.y;
  }

  final void setY(int y)
  {
    this.y = y;
  }

  final int getWidth()
  {
    return this.width;
  }

  final void setWidth(int width)
  {
    this.width = width;
  }

  final int getHeight()
  {
    return this.height;
  }

  final void setHeight(int height)
  {
    this.height = height;
  }
  
  final String getShownText()
  {
    return this.shownText;
  }
  
  final void setShownText(String shownText)
  {
    this.shownText = shownText;
  }

  final int getCachedWidth()
  {
    return this.cachedWidth;
  }

  final void setCachedWidth(int cachedWidth)
  {
    this.cachedWidth = cachedWidth;
  }

  /**
   * Returns the live rectangle, so callers share and can change it.
   */
  public final Rectangle getClientArea()
  {
    return this.clientArea;
  }

  final int getSpacing()
  {
    return this.spacing;
  }

  final void setSpacing(int spacing)
  {
    this.spacing = spacing;
  }

  final int getOffset()
  {
    return this.offset;
  }

  final void setOffset(int offset)
  {
    this.offset = offset;
  }

  final boolean isCloseable()
  {
    return this.closeable;
  }

  /**
   * The bounds of the close button at the right end of the tab; empty when the tab has none.
   */
  public final Rectangle getCloseBounds()
  {
    if( !this.closeable || isEmptyBounds() ) {
      return new Rectangle( 0, 0, 0, 0 );
    }
    return new Rectangle( this.x + this.width - this.spacing - CLOSE_SIZE,
                          this.y + ( this.height - CLOSE_SIZE ) / 2, CLOSE_SIZE, CLOSE_SIZE );
  }

  final void setSelected(boolean selected) {

    this.selected = selected;
  }
}
