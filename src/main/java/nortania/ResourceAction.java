package nortania;

/**
 * Counts as closed once the resource (the window) is disposed, so no visit happens after that.
 */
public final class ResourceAction extends StatefulAction {
	private final com.miratra.sync.gui.Resource resource;

	public ResourceAction(com.miratra.sync.gui.Resource resource, DialogOwner syncAction) {
		super(syncAction);
		if (resource == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (syncAction == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.resource = resource;
	}

	@Override
	protected final boolean isClosed() {
		return this.resource.isDisposed();
	}
}
