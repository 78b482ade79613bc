package nortania;

/**
 * A <code>TeeLoggerFactory</code> returns for each logger name a <code>TeeLogger</code>
 * that wraps the loggers of both factories.
 */
public final class TeeLoggerFactory implements LoggerFactory {
   private final LoggerFactory first;
   private final LoggerFactory second;

   /**
    * Both factories are asked for each name, so every returned logger writes to two targets.
    */
   public TeeLoggerFactory(final LoggerFactory first, final LoggerFactory second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public final AppLogger getLogger(final String loggerName) {
      // Asks first for its logger before second; the two may not be the same instance.
      final AppLogger firstLogger = first.getLogger(loggerName);
      final AppLogger secondLogger = second.getLogger(loggerName);
      return new TeeLogger(firstLogger, secondLogger);
   }

   public final LoggerFactory getFirst() {
      return first;
   }
}
