package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One block of a diff: a run of lines of one kind, linked to its neighbours in its owner list.
 */
public abstract class DiffBlock2 {
  /**
   * Fixed for the block's life; the block is appended to it on construction.
   */
  private final DiffBlockList owner;
  private final ToggleState kind;
  /**
   * Package-private, so DiffBlockList can link blocks as they are appended.
   */
  DiffBlock2 previous;
  DiffBlock2 next;

  /**
   * The new block is appended to the owner's list.
   */
  protected DiffBlock2(@NotNull final ComparisonView owner, @NotNull final ToggleState kind) {
    if (owner == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (kind == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    this.owner = owner;
    this.kind = kind;
    // Appended before any subclass constructor body runs, so the block is in the list while still
    // partly set up.
    owner.append(this);
  }

  @NotNull
  public final DiffBlockList getOwner() {
    return this.owner;
  }

  @NotNull
  public final ToggleState getKind() {
    return this.kind;
  }

  /**
   * The block after this one in the document.
   */
  @Nullable
  public final DiffBlock2 next() {
    return this.next;
  }

  /**
   * The block before this one in the document.
   */
  @Nullable
  public final DiffBlock2 previous() {
    return this.previous;
  }
}
