package nortania;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MenuItem;

/**
 * <p>Instances of this class are listeners that handle the selection of menu items.</p>
 */
final class TabMenuSelectionListener extends SelectionAdapter
{
  private TabFolder2 tabFolder;

  TabMenuSelectionListener( TabFolder2 tabFolder )
  {
    super();
    this.tabFolder = tabFolder;
  }


  @Override
  public final void widgetSelected( SelectionEvent event )
  {
    MenuItem menuItem;
    TabItem2 tabItem;

    menuItem = ( MenuItem )event.widget;
    // The item was stored under this key when the menu was built; any other data breaks the cast.
    tabItem = ( TabItem2 )menuItem.getData( "QTabFolder_showList_Index" );

    // update tabFolder
    this.tabFolder.selectIndex( this.tabFolder.indexOf(tabItem), true );
  }

}
