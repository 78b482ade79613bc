/*
 * Supplies the notifying list of items and loads one item for an action group, taking a Runnable.
 */
package nortania;

public interface ItemSource {
	public abstract NotifyingList getItems();

	public abstract void load(Object item, ActionGroup group, Runnable onLoaded);
}
