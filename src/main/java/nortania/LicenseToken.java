/*
 * Named handle registered with a NotificationManager, through which one listener hears about
 * changes and callers list the items the manager holds for it. The listener and the disposed flag
 * are guarded by the token's own lock. Once disposed, the token leaves the registry and stops
 * notifying; disposing twice throws.
 */
package nortania;

import java.util.List;

public final class LicenseToken {

	private final String name;
	private final NotificationManager registry;
	private LicenseTokenListener listener;
	private boolean disposed;

	LicenseToken(String name, NotificationManager registry) {
		if (name == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (registry == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		this.name = name;
		this.registry = registry;
	}

	@Override
	public final String toString() {
		return name;
	}

	public final void setListener(LicenseTokenListener listener) {
		if (listener == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		synchronized (this) {
			this.listener = listener;
		}
		// A newly set listener is notified once straight away, unless the token is already
		// disposed.
		notifyListener();
	}

	public final synchronized void dispose() {
		if (disposed)
			throw new WrappedRuntimeException("Can't dispose multiple times");
		disposed = true;
		registry.removeHandle(this);
	}

	final synchronized boolean isDisposed() {
		return disposed;
	}

	final void notifyListener() {
		LicenseTokenListener listener;
		synchronized (this) {
			if (this.listener == null || isDisposed())
				return;
			listener = this.listener;
		}
		// The listener runs after the lock is released, so its work never holds this token's
		// monitor.
		listener.onTokenChanged(this);
	}

	public final List getItems() {
		return registry.listFor(this);
	}

}
