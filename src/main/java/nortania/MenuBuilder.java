/*
 * Turns a MenuNode's entries into SWT menu items. attach visits each entry, adding action items,
 * building submenus and running id handlers against the menu from menuSupplier, and then lets the
 * MnemonicAssigner finish the collected items. activate only sets a dirty flag; flushPending emits
 * the separator just before the next real item, so several requests collapse into one and a
 * request left at the end adds nothing.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public final class MenuBuilder extends MenuEntry {
	private final MnemonicAssigner items;
	private final ActionRegistry source;
	/**
	 * When true, actions whose isAvailable is false get no item. buildMenuItem passes false, so
	 * nested menus keep such actions.
	 */
	private final boolean onlyEnabled;
	protected final MenuSupplier menuSupplier;
	private final HandlerRegistry handlers;
	/**
	 * A separator has been requested but not yet emitted; activate sets the flag and flushPending
	 * clears it.
	 */
	private boolean dirty;

	public MenuBuilder(final ActionRegistry source, final boolean onlyEnabled, final HandlerRegistry handlers, final MenuSupplier menuSupplier) {
		this.items = MnemonicAssigner.create();
		this.source = source;
		this.onlyEnabled = onlyEnabled;
		this.menuSupplier = menuSupplier;
		this.handlers = handlers;
	}

	@Override
	public final void activate() {
		this.dirty = true;
	}

	@Override
	public final void onItemId(final SettingKey settingKey) {
		if (settingKey == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		final Action2 action;
		// A key with no registered action produces no item and leaves any pending separator
		// pending.
		if ((action = this.source.getAction(settingKey)) == null) {
			return;
		}
		if (this.onlyEnabled && !action.isAvailable()) {
			return;
		}
		final Menu menu = this.menuSupplier.getMenu();
		final Action2 action2 = action;
		final MenuBuilder menuBuilder = this;
		// Flushing first puts a pending separator above the new item.
		menuBuilder.flushPending();
		final MenuItem menuItem = GuiUtils.createMenuItem(action2, menu);
		menuBuilder.items.addMenuItem(menuItem);
	}

	@Override
	public final void onMenu(final MenuNode menuNode) {
		if (menuNode == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		final MenuItem menuItem;
		// OwnerMenuSupplier flushes the pending separator only if the submenu actually asks for
		// its parent menu. A null result means the submenu created nothing, so it is left out.
		if ((menuItem = menuNode.buildMenuItem(this.source, this.handlers, new OwnerMenuSupplier(this))) == null) {
			return;
		}
		this.items.addMenuItem(menuItem);
	}

	@Override
	public final void onLabel(final String s) {
		if (s == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.flushPending();
		// Without a handler registry the id is ignored, although any pending separator has already
		// been flushed.
		if (this.handlers != null) {
			this.handlers.dispatch(s, this.menuSupplier);
		}
	}

	public final void attach(final MenuNode menuNode) {
		menuNode.accept(this);
		this.items.finish();
	}

	// Adds a requested separator, but only once the menu already has items
	final void flushPending() {
		if (!this.dirty) {
			return;
		}
		final Menu menu;
		// An empty menu gets no separator, but the request is cleared in both cases.
		if ((menu = this.menuSupplier.getMenu()).getItemCount() > 0) {
			new MenuItem(menu, SWT.SEPARATOR);
		}
		this.dirty = false;
	}
}
