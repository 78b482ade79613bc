package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * One row of the synchronization plan: a file, the action planned for it, how it changed, and
 * whether the user chose to apply it. Conflicts start unselected.
 */
public final class ComparisonItemState {
  @NotNull private final FileDiffNode item;
  @NotNull private final SyncAction action;
  @NotNull private final ChangeType changeType;
  /**
   * The only mutable field; the file, action and change type are fixed.
   */
  private boolean selected;

  public ComparisonItemState(@NotNull FileDiffNode item, @NotNull SyncAction action, @NotNull ChangeType changeType) {
    this.item = item;
    this.action = action;
    this.changeType = changeType;
    // Every other action starts selected; only conflicts wait for the user's choice.
    this.selected = action != SyncAction.CONFLICT;
  }

  @NotNull
  public final FileDiffNode getItem() {
    return item;
  }

  @NotNull
  public final SyncAction getAction() {
    return action;
  }

  @NotNull
  public final ChangeType getChangeType() {
    return changeType;
  }

  public final boolean isSelected() {
    return selected;
  }

  public final void setSelected(boolean selected) {
    this.selected = selected;
  }
}
