package nortania;

/**
 * Adapts a cancellation flag to a reasonable interruption check interface.
 */
final class CancelAdapter implements CancellationCheck {
	/**
	 * This adapter forwards every isCancelled call to the flag at the moment of the call, with no
	 * caching.
	 */
	private CancelFlag cancelCheck;

	CancelAdapter(CancelFlag flag) {
		this.cancelCheck = flag;
	}

	@Override
	public final boolean isCancelled() {
		return this.cancelCheck.isCancelled();
	}
}
