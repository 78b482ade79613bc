package nortania;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;

/**
 * The blocks of one pane in document order, as a doubly linked chain; a block joins the end of its
 * list when it is made. Callers iterate it as blocks of the subtype they put in.
 */
public class DiffBlockList implements Iterable {
  private DiffBlock2 first;
  private DiffBlock2 last;

  /**
   * Constant time; the block becomes the last one and its old links are overwritten.
   */
  final void append(@NotNull final DiffBlock2 block) {
    block.previous = this.last;
    block.next = null;
    if (this.last == null) {
      this.first = block;
    }
    else {
      this.last.next = block;
    }
    this.last = block;
  }

  /**
   * Empties the list; blocks still held elsewhere keep their old links.
   */
  public final void clear() {
    // The blocks keep their links, so walking from a block still held elsewhere follows the old
    // chain.
    this.first = null;
    this.last = null;
  }

  @NotNull
  @Override
  public final Iterator iterator() {
    // Walks first to last through next; an empty list gives no elements.
    return new BlockIterator(this.first, true);
  }

  @NotNull
  public final Iterator reverseIterator() {
    // Walks last to first through previous.
    return new BlockIterator(this.last, false);
  }

  private static final class BlockIterator implements Iterator<DiffBlock2> {
    private DiffBlock2 current;
    private final boolean forward;

    BlockIterator(final DiffBlock2 start, final boolean forward) {
      this.current = start;
      this.forward = forward;
    }

    @Override
    public boolean hasNext() {
      return this.current != null;
    }

    @Override
    public DiffBlock2 next() {
      if (this.current == null) {
        throw new NoSuchElementException();
      }
      final DiffBlock2 block = this.current;
      // The successor is read before the block is returned, so a caller that relinks it does not
      // change this walk.
      this.current = this.forward ? block.next : block.previous;
      return block;
    }
  }
}
