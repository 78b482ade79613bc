package nortania;

final class WarnLogLevel extends LogLevel
{

    WarnLogLevel(String name) {
        super (name);
    } // End of WarnLogLevel::WarnLogLevel

    /**
     * Logs at warn level; the logger decides whether to print it.
     */
    public final void log(AppLogger logger, Object message) {
        logger.warn (message);
    } // End of WarnLogLevel::log
} // End of class WarnLogLevel
