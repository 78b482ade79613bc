/*
 * One side pane's element of a diff block, holding a link to the merge-pane block it pairs with;
 * the link is null until setNode.
 */
package nortania;

public final class DiffSideView extends DiffElement {
   private DiffBlock3 node;

   public DiffSideView(ComparisonView buffer, DiffKind kind) {
      super(buffer, kind);
   }

   public final DiffBlock3 getNode() {
      return this.node;
   }

   public final void setNode(DiffBlock3 node) {
      this.node = node;
   }
}
