package nortania;

/**
 * Never closed, so a visitor always gets the owner.
 */
public final class NullAction extends StatefulAction {
	public NullAction(DialogOwner syncAction) {
		super(syncAction);
		if (syncAction == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
	}

	@Override
	protected final boolean isClosed() {
		return false;
	}
}
