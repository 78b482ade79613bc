package nortania;

/**
 * Cleanup after a cancelled load; it changes the directories only when no earlier result exists.
 */
final class LoadFailureTask implements Runnable {
	private ComparisonLoader loader;

	LoadFailureTask(ComparisonLoader loader0) {
		this.loader=loader0;
	}

	@Override
	public final void run() {
		// Without any comparison result the directories are forgotten.
		if (loader.session.getCurrentResult() == null) {
			// Clearing both fields makes the next setDirectories call take the changed path again,
			// even for the same profile.
			loader.session.leftDirectory=null;
			loader.session.rightDirectory=null;
		}
	}
}
