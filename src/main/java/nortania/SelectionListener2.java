/*
 * Callback fired when an item list's selection changes, flagging the initial notification.
 */
package nortania;

public interface SelectionListener2
{
    void onChanged(ItemList2 source, boolean initial);
}
