/*
 * Defines three close states ordered by an integer level; FrameManager.exit keeps the frame with
 * the highest level, so UNSAVED_CHANGES (2) outranks RUNNING_COMMAND (1), which outranks OK (0).
 */
package nortania;

/**
 * Possible window state when user requested a close.
 */
public final class CloseStatus extends NamedConstant {

  public static final CloseStatus OK = new CloseStatus("ok", 0);

  public static final CloseStatus RUNNING_COMMAND = new CloseStatus("runningCommand", 1);

  public static final CloseStatus UNSAVED_CHANGES = new CloseStatus("unsavedChanges", 2);

  private final int level;

  private CloseStatus(String name, int level) {
    super(name);

    this.level = level;
  }

  public final int getLevel() {
    return level;
  }
}
