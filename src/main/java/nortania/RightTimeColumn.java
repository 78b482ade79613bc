package nortania;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Column showing when the right file of a row was last modified.
 */
final class RightTimeColumn extends ConfiguredDateFormat {
  RightTimeColumn(@NotNull final DateFormatHost host) {
    super("Right Modified", host);
  }

  @Override
  @Nullable
  protected final Date getDate(final Object row) {
    // Rows other than FileDiffNode, and rows without a right modification time, show no date.
    if (!(row instanceof FileDiffNode)) {
      return null;
    }
    final Long modified = ((FileDiffNode) row).getRightModified();
    return modified == null ? null : new Date(modified.longValue());
  }
}
