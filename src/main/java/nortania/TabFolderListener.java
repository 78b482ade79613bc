/*
 * Callbacks receiving a TabFolderEvent when a tab item closes or is selected.
 */
package nortania;

public interface TabFolderListener {

  public void onItemClosed( TabFolderEvent event );

  public void onItemSelected( TabFolderEvent event );

}
