/*
 * Receives the item picked with a mouse click on the overview ruler.
 */
package nortania;

public interface ItemSelectionListener {
    void onItemSelected(Object item);
}
