/*
 * Runtime exception that permits one rethrow: the first shouldRetry call returns true (2 drops to
 * 1), and every later call returns false.
 */
package nortania;

final class RetryException extends RuntimeException
{

	public RetryException ()
	{
        super ("");
        this.remainingAttempts = 2;
	}

	public final boolean shouldRetry ()
	{
		--this.remainingAttempts;
		if (this.remainingAttempts <= 0)
			return false;
		return true;
	}

    private int remainingAttempts;

} // End of class RetryException
