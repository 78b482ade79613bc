/*
 * Logger that prints to standard output or standard error, filtered by a threshold read once from
 * system properties at construction. Trace, debug and info are dropped when the threshold is above
 * their level. Warn goes to stdout, and error and fatal go to stderr, with no level check at all.
 * Each output method is synchronized on the instance, so a message and its stack trace print
 * together relative to other calls on the same logger.
 */
package nortania;

public final class ConsoleLogger implements AppLogger
{

    public ConsoleLogger(String categoryName)
    {
        // The per-category property falls back to the generic one, which in turn falls back to
        // info. For example, with no category property and the generic property set to debug, the
        // level is 1.
        String generic = SystemProperties.getSystemProperty ("QConsoleLogger.minLevel", "info");
        String property = SystemProperties.getSystemProperty ("QConsoleLogger." + categoryName + ".minLevel", generic);

        // Numeric threshold: 0 trace, 1 debug, 2 info, 3 anything else
        this.level = "trace".equals (property)
            ? 0
            : "debug".equals (property)
            ? 1
            : "info".equals (property)
            ? 2
            : 3;
    }

    private ConsoleLogger(int level)
    {
        this.level = level;
    }

    public final boolean isTraceEnabled ()
    {
        return this.level <= 0;
    }

    public final boolean isDebugEnabled ()
    {
        return this.level <= 1;
    }

    synchronized public final void trace (Object msg)
    {
        if (!isTraceEnabled ())
            return;
        System.out.println (msg);
    }

    synchronized public final void debug (Object msg)
    {
        if (!isDebugEnabled ())
            return;
        System.out.println (msg);
    }

    synchronized public final void debugException (Object msg, Throwable ex)
    {
        if (!isDebugEnabled ())
            return;
        System.out.println (msg);
        ex.printStackTrace (System.out);
    }

    synchronized public final void info (Object msg)
    {
        // Info prints for levels 0 to 2, so an unrecognized property value, which gives level 3,
        // silences it.
        if (!(this.level <= 2))
            return;
        System.out.println (msg);
    }

    /**
     * Warnings print at every level, 3 included.
     */
    synchronized public final void warn (Object msg)
    {
        System.out.println (msg);
    }

    synchronized public final void warnException (Object msg, Throwable ex)
    {
        System.out.println (msg);
        ex.printStackTrace (System.out);
    }

    synchronized public final void error (Object msg)
    {
        System.err.println (msg);
    }

    synchronized public final void errorException (Object msg, Throwable ex)
    {
        System.err.println (msg);
        ex.printStackTrace (System.err);
    }

    synchronized public final void fatal (Object msg)
    {
        System.err.println (msg);
    }

    synchronized public final void fatalException (Object msg, Throwable ex)
    {
        System.err.println (msg);
        ex.printStackTrace (System.err);
    }

    private final int level;

} /* End of Class ConsoleLogger */
