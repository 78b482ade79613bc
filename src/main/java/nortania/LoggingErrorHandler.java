/*
 * Singleton error handler that logs the message of each invalid-storage exception as a warning and
 * then returns normally. The private constructor keeps the static instance the only one.
 */
package nortania;

public final class LoggingErrorHandler implements ErrorHandler2
{
    public static ErrorHandler2 getInstance()
    {
        return INSTANCE;
    }

    private LoggingErrorHandler()
    {
    }

    @Override
    public final void handle(final InvalidStorageException e)
    {
        LOG.warn(e.getMessage());
    }

    private static final ErrorHandler2 INSTANCE;
    private static final AppLogger LOG;

    static
    {
        INSTANCE = new LoggingErrorHandler();
        LOG = LogManager.getLogger("q.description.xml");
    }

}
