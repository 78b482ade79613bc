package nortania;

final class InfoLogLevel extends LogLevel
{

    InfoLogLevel(String name) {
        super (name);
    } // End of InfoLogLevel::InfoLogLevel

    /**
     * Logs at info level; the logger decides whether to print it.
     */
    public final void log(AppLogger logger, Object message) {
        logger.info (message);
    } // End of InfoLogLevel::log
} // End of class InfoLogLevel
