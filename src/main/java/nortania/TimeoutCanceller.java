/*
 * Fixes a deadline one parse timeout after the given start time; isCancelled turns true once the
 * clock passes it.
 */
package nortania;

final class TimeoutCanceller {
	private long startTime;
	private final long deadline;

	TimeoutCanceller( final SyntaxHighlighter hl, long startTime ) {
		this.startTime = startTime;
		deadline = this.startTime + SyntaxHighlighter.parseTimeoutMillis;
	}

	public final boolean isCancelled() {
        return System.currentTimeMillis() > deadline;
	}
}
