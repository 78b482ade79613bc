package nortania;

/**
 * Displays change statistics to the user.
 */
public abstract class SummaryReporter implements DiffCountListener {
	/**
	 * Processes the summary, for example display it in the view.
	 *
	 * @param counts pre-formatted change counts
	 */
	protected abstract void report(String counts);

	/**
	 * Assembles the difference counts into a concatenated summary.
	 * The counts are in the format {@code +addCount-removeCount~modifyCount};
	 * counts that are not positive are left out.
	 *
	 * @param addCount    the number of added lines
	 * @param removeCount the number of removed lines
	 * @param modifyCount the number of modified lines
	 */
	@Override
	public final void onChangeCounts(int addCount, int removeCount, int modifyCount) {
		StringBuilder builder = new StringBuilder();
		// Zero and negative counts are left out, so (3, 0, 2) gives "+3~2" and all zeros give an
		// empty string.
		if (addCount > 0) {
			builder.append('+');
			builder.append(addCount);
		}

		if (removeCount > 0) {
			builder.append('-');
			builder.append(removeCount);
		}

		if (modifyCount > 0) {
			builder.append('~');
			builder.append(modifyCount);
		}

		this.report(builder.toString());
	}

	/**
	 * Reports the "unresolved" state, using 999 for each count.
	 */
	public final void reportUnresolved() {
		// The value 999 stands in for every count, so the report reads "+999-999~999".
		this.onChangeCounts(999, 999, 999);
	}
}
