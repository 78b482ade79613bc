package nortania;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * The synchronization state of a directory profile: the time of the last synchronization, against
 * which the next one tells which side a file changed on.
 */
public final class CheckPointHolder implements Persistable {
  private Date checkPoint;

  public final Date getCheckPoint() {
    return checkPoint;
  }

  public final void setCheckPoint(Date checkPoint) {
    this.checkPoint = checkPoint;
  }

  @Override
  public final void write(@NotNull ValueWriter writer) {
    // The key must match the one read below.
    GuiUtils.setDateProperty(writer, "checkPoint", checkPoint);
  }

  @Override
  public final void read(@NotNull ValueReader reader) throws StorageException {
    // A missing property reads as null, which leaves the profile without a check point, as before
    // its first synchronization.
    checkPoint = GuiUtils.getDateProperty(reader, "checkPoint", null);
  }
}
