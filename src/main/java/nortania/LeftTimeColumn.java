package nortania;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Column showing when the left file of a row was last modified.
 */
final class LeftTimeColumn extends ConfiguredDateFormat {
  LeftTimeColumn(@NotNull final DateFormatHost host) {
    super("Left Modified", host);
  }

  @Override
  @Nullable
  protected final Date getDate(final Object row) {
    // Rows of other types, and files without a left modification time, give no date.
    if (!(row instanceof FileDiffNode)) {
      return null;
    }
    final Long modified = ((FileDiffNode) row).getLeftModified();
    // The stored value is milliseconds since the epoch, as Date expects.
    return modified == null ? null : new Date(modified.longValue());
  }
}
