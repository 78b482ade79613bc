/*
 * Abstract log level whose subclasses each forward a message to one AppLogger method. Five fixed
 * instances are created here, and only INFO and ERROR are public.
 */
package nortania;

public abstract class LogLevel
{

    private static final LogLevel DEBUG = new DebugLogLevel ("Debug");
    public static final LogLevel INFO = new InfoLogLevel ("Info");
    private static final LogLevel WARN = new WarnLogLevel ("Warn");
    public static final LogLevel ERROR = new ErrorLogLevel ("Error");
    private static final LogLevel FATAL = new FatalLogLevel ("Fatal");

    public abstract void log (AppLogger logger, Object message);

    /**
     * Package-private, so only classes in this package can define further levels.
     */
    LogLevel(String name) {
        this.name = name;
    } // End of LogLevel::LogLevel

    public String toString() {
        return this.name;
    } // End of LogLevel::toString

    private final String name;

} // End of class LogLevel
