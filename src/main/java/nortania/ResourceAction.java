package nortania;

/**
 * Counts as active while the resource is busy, so no visit happens during that time.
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
	protected final boolean isActive() {
		return this.resource.isDisposed();
	}
}
