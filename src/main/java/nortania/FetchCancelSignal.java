package nortania;

/**
 * Adapts BuildFetcher.cancel() to CancelFlag; it is read-only, so setCancelable does nothing.
 */
final class FetchCancelSignal implements CancelFlag {
	private BuildFetcher fetcher;

	FetchCancelSignal(BuildFetcher fetcher) {
		this.fetcher = fetcher;
	}

	@Override
	public final boolean isCancelled() {
		synchronized (fetcher) {
			return fetcher.cancelled;
		}
	}

	@Override
	public final void setCancelable(boolean cancelable) {
	}
}
