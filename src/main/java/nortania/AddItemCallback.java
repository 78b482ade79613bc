/*
 * Consumer that inserts the object it receives into the item list at a fixed index, unless the
 * list already holds it, and in both cases selects that object in the view.
 */
package nortania;

class AddItemCallback implements Consumer {
	private InsertAtEndAction owner;
	private ItemSource items;
	private int index;

	AddItemCallback(InsertAtEndAction owner, ItemSource items, int index) {
		this.owner = owner;
		this.items = items;
		this.index = index;
	}

	@Override
	public final void accept(Object target) {
		if (target == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		int i;
		// An item already in the list keeps its position and is only selected, so no duplicate is
		// added.
		if ((i = items.getItems().indexOf(target)) >= 0) {
			;
		} else {
			items.getItems().add(index, target);
		}
		owner.getSessionSource().selectItem(target);
	}
}
