/*
 * Maps string ids to consumers of a menu. register adds each id once, and dispatch later looks the
 * id up and hands the supplier's current menu to its consumer.
 */
package nortania;

import java.util.HashMap;
import java.util.Map;

public class HandlerRegistry {
	private final Map handlers = new HashMap();

	public void dispatch(final String s, final MenuSupplier menuSupplier) {
		final Consumer consumer;
		// An id with no registered handler raises an error rather than being skipped.
		if ((consumer = (Consumer)this.handlers.get(s)) == null) {
			throw new WrappedRuntimeException(new StringBuilder().append("No handler registered for ").append(s).toString());
		}
		consumer.accept(menuSupplier.getMenu());
	}

	public void register(final String id, final Consumer consumer) {
		if (id == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (consumer == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		// Registering the same id twice fails this assertion instead of replacing the first
		// handler.
		GuiUtils.assertTrue(!this.handlers.containsKey(id));
		this.handlers.put(id, consumer);
	}
}
