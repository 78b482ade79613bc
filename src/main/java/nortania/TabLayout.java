package nortania;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * <p>This layout's only task is to set the bounds of the children contained
 * in the parent control.</p>
 */
final class TabLayout extends Layout
{

  public TabLayout() {}

  /**
   * Computes the preferred size of the parent widget from the sizes
   * of the tab handles, the top right control and the item controls.
   *  
   * @param composite the control whose size is to be computed
   * @param widthHint the width hint (can be SWT.DEFAULT)
   * @param heightHint the height hint (can be SWT.DEFAULT)
   * @param rebuild true means that the layout's internal state may be flushed
   */
  protected Point computeSize(Composite composite, int widthHint, int heightHint, boolean rebuild)
  {
    TabFolder2 tabFolder = ( TabFolder2 )composite;
    List itemList = tabFolder.getItemList();
    
    int width = 3;
    // Each tab adds 32 pixels; for example, 3 tabs give a width of 3+96=99.
    width += itemList.size()<<5; // 32 pixels per item
    
    int height = 0;
    Point topRightSize = null;
    Control topRight = tabFolder.getTopRight();
    
    if( topRight != null )
    {
      // The top right control is measured with the folder padding as its height hint.
      topRightSize = topRight.computeSize( SWT.DEFAULT, tabFolder.getPadding(), rebuild );
      width += topRightSize.x;
    }

    // the folder must be large enough for the largest item control
    for( Iterator i = itemList.iterator(); i.hasNext(); )
    {
      TabItem2 tabItem = ( TabItem2 ) i.next();
      
      // The folder takes the largest item control size, but the tab strip width stays as a floor.
      Point pointWithinTabFoldArea = tabFolder.computeSize( tabItem.getControl(), rebuild );
      width = Math.max( width, pointWithinTabFoldArea.x );
      height = Math.max( height, pointWithinTabFoldArea.y );
    }
    
    // Trim adds the borders and tab strip around the content size.
    Rectangle r = tabFolder.computeTrim( 0, 0, width, height );

    return new Point( r.width, r.height );
  }
  
  /**
   * Returns true, always.
   */
  protected boolean flushCache( Control control )
  {
    // Always true, so cached sizes are never reused.
    return true;
  }
  
  /**
   * Lays out the children of the composite.
   * 
   * @param composite the TabFolder2 containing the children that are laid out
   * @param flushCache should be true every time
   */
  protected void layout(Composite composite, boolean flushCache)
  {
    TabFolder2 tabFolder = ( TabFolder2 )composite;
    TabItem2 selectedItem = tabFolder.selectedItem();
    // With no selected item, layout does nothing and the old bounds stay.
    if( selectedItem == null )
      return;

    selectedItem.getControl().setBounds( tabFolder.getClientArea() );
    // Tab positions are recomputed after the control bounds are set.
    tabFolder.relayout();
  }

}
