package nortania;

final class ErrorLogLevel extends LogLevel
{

    ErrorLogLevel(String name) {
        super (name);
    } // End of ErrorLogLevel::ErrorLogLevel

    /**
     * Logs at error level; the logger decides whether to print it.
     */
    public final void log(AppLogger logger, Object message) {
        logger.error (message);
    } // End of ErrorLogLevel::log
} // End of class ErrorLogLevel
