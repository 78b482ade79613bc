package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A <code>TeeLogger</code> forwards all method calls that change the state of the logger,
 * such as a log-write, to two different instances of <code>AppLogger</code>.
 * All other method calls that return information about the state of the logger, such as
 * <code>isDebugEnabled()</code>, are only forwarded to the first logger instance.
 */
public final class TeeLogger implements AppLogger {
   /**
    * Only this logger answers the isXxxEnabled queries.
    */
   private final AppLogger first;
   private final AppLogger second;

   public TeeLogger(@NotNull final AppLogger first, @NotNull final AppLogger second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public final void trace(final Object message) {
      // Every write goes to first, then second; if first throws, second gets nothing.
      first.trace(message);
      second.trace(message);
   }

   @Override
   public final void debug(final Object message) {
      first.debug(message);
      second.debug(message);
   }

   @Override
   public final void debugException(final Object message, final Throwable t) {
      first.debugException(message, t);
      second.debugException(message, t);
   }

   @Override
   public final void error(final Object message) {
      first.error(message);
      second.error(message);
   }

   @Override
   public final void errorException(final Object message, final Throwable t) {
      first.errorException(message, t);
      second.errorException(message, t);
   }

   @Override
   public final void fatal(final Object message) {
      first.fatal(message);
      second.fatal(message);
   }

   @Override
   public final void fatalException(final Object message, final Throwable t) {
      first.fatalException(message, t);
      second.fatalException(message, t);
   }

   @Override
   public final void info(final Object message) {
      first.info(message);
      second.info(message);
   }

   @Override
   public final boolean isTraceEnabled() {
      // The second logger's level is ignored, so callers that check this skip messages the second
      // might have taken.
      return first.isTraceEnabled();
   }

   @Override
   public final boolean isDebugEnabled() {
      return first.isDebugEnabled();
   }

   @Override
   public final void warn(final Object message) {
      first.warn(message);
      second.warn(message);
   }

   @Override
   public final void warnException(final Object message, final Throwable t) {
      first.warnException(message, t);
      second.warnException(message, t);
   }
}
