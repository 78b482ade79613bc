package nortania;

final class DebugLogLevel extends LogLevel
{

    DebugLogLevel(String name) {
        super (name);
    } // End of DebugLogLevel::DebugLogLevel

    /**
     * Logs at debug level; the logger decides whether to print it.
     */
    public final void log(AppLogger logger, Object message) {
        logger.debug (message);
    } // End of DebugLogLevel::log
} // End of class DebugLogLevel
