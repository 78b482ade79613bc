package nortania;

/**
 * An Error, so ordinary Exception handlers do not catch it.
 */
public final class FailFastError extends Error
{

	/**
	 * Declared void but never returns normally.
	 */
	public static void fail (String message)
	{
		throw new FailFastError (message);
	}

	public FailFastError (String message)
	{
		super (message);
	}

	public FailFastError(Throwable cause) {
		super (cause);
	} // End of FailFastError::FailFastError

} // End of class FailFastError
