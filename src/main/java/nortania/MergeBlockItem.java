package nortania;

/**
 * The item of one line of a merge pane. Its value is the element the line belongs to in the block
 * chain; the element link is cleared (null) for lines that belong to no difference.
 */
final class MergeBlockItem extends ItemGroup {
  /**
   * This becomes null after detaching, while the value set through the superclass keeps the last
   * non-null element.
   */
  private DiffElement element;

  MergeBlockItem(final DiffElement element) {
    super(element);
    this.element = element;
  }

  /**
   * Links a line of the merge pane to its block; null detaches it.
   */
  void setBlock(final DiffBlock3 block) {
    link(block);
  }

  /**
   * Links a line of a side pane to its side of a block; null detaches it.
   */
  void setSide(final DiffSideView side) {
    link(side);
  }

  /**
   * The linked element, or null when the line belongs to no difference.
   */
  DiffElement getElement() {
    return element;
  }

  /**
   * The same rule applies to blocks and sides. Null clears only the link, never the value.
   */
  private void link(final DiffElement element) {
    // The value keeps the last element, so the line stays in its place in the block chain.
    if (element != null) {
      setValue(element);
    }
    this.element = element;
  }
}
