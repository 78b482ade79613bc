package nortania;

final class FatalLogLevel extends LogLevel
{

    FatalLogLevel(String name) {
        super (name);
    } // End of FatalLogLevel::FatalLogLevel

    /**
     * Logs at fatal level; the logger decides whether to print it.
     */
    public final void log(AppLogger logger, Object message) {
        logger.fatal (message);
    } // End of FatalLogLevel::log
} // End of class FatalLogLevel
