/*
 * Owns the three panes of a three-way view and the state layered on them: a TextLines document and
 * a ComparisonView buffer per pane, plus flags saying which sides have content. setContents loads
 * the lines into the panes with every line linked to one shared EQUAL block. DiffController later
 * clears the buffers and retags the lines with real blocks. hasChanges lets the controller drop
 * results once any pane has unsaved edits.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DiffModel {
   private final DiffPane leftPane;
   private final DiffPane rightPane;
   private final DiffPane mergePane;
   private final TextLines leftDoc;
   private final TextLines rightDoc;
   private final TextLines ancestorDoc;
   private final ComparisonView leftBuffer;
   private final ComparisonView rightBuffer;
   private final ComparisonView mergeBuffer;
   /**
    * Set by setContents from whether each list is non-null, so an empty list still counts as
    * present.
    */
   private boolean leftPresent;
   private boolean rightPresent;
   private boolean ancestorPresent;

   public DiffModel(DiffPane leftPane, DiffPane rightPane, DiffPane mergePane) {
      if (leftPane == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (rightPane == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else if (mergePane == null) {
         throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
      } else {
         this.leftPane = leftPane;
         this.rightPane = rightPane;
         this.mergePane = mergePane;
         this.leftDoc = new TextLines(leftPane);
         this.rightDoc = new TextLines(rightPane);
         this.ancestorDoc = new TextLines(mergePane);
         this.leftBuffer = new ComparisonView(this);
         this.rightBuffer = new ComparisonView(this);
         this.mergeBuffer = new ComparisonView(this);
         // An initial EQUAL block is built over the three buffers and linked to both side views,
         // the same wiring that setContents uses.
         DiffSideView leftSide = new DiffSideView(this.leftBuffer, DiffKind.EQUAL);
         DiffSideView rightSide = new DiffSideView(this.rightBuffer, DiffKind.EQUAL);
         DiffBlock3 block = new DiffBlock3(this.mergeBuffer, DiffKind.EQUAL);
         leftSide.setNode(block);
         rightSide.setNode(block);
         block.setRanges(leftSide, rightSide);
         // One counter is shared by the three updaters; each updater is attached to its own pane
         // and listens on it.
         StringRefCounter counter = new StringRefCounter();
         LineDataUpdater lUpdater;
		(lUpdater = new LineDataUpdater(counter, leftPane)).attach(leftPane);
         leftPane.addListener(lUpdater);
         LineDataUpdater rUpdater;
		(rUpdater = new LineDataUpdater(counter, rightPane)).attach(rightPane);
         rightPane.addListener(rUpdater);
         LineDataUpdater mUpdater;
		(mUpdater = new LineDataUpdater(counter, mergePane)).attach(mergePane);
         mergePane.addListener(mUpdater);
      }
   }

   /**
    * This check and the ones in the other getters cannot fail, since the fields are final and set
    * in the constructor.
    */
   public final ComparisonView getLeftBuffer() {
      ComparisonView leftBuffer = this.leftBuffer;
      if (leftBuffer == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return leftBuffer;
      }
   }

   public final boolean isLeftPresent() {
      return this.leftPresent;
   }

   public final ComparisonView getRightBuffer() {
      ComparisonView rightBuffer = this.rightBuffer;
      if (rightBuffer == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return rightBuffer;
      }
   }

   public final boolean isRightPresent() {
      return this.rightPresent;
   }

   public final ComparisonView getMergeBuffer() {
      ComparisonView mergeBuffer = this.mergeBuffer;
      if (mergeBuffer == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return mergeBuffer;
      }
   }

   public final boolean isAncestorPresent() {
      return this.ancestorPresent;
   }

   /**
    * A null list marks that side as absent, which makes DiffController.start publish an empty
    * result instead of scheduling a comparison. The buffers are cleared, and every line of the
    * three panes is linked to one fresh EQUAL block through its side views.
    */
   public final void setContents(List list, List rightList, List ancestorList) {
      this.leftPresent = list != null;
      this.rightPresent = rightList != null;
      this.ancestorPresent = ancestorList != null;
      this.leftBuffer.clear();
      this.mergeBuffer.clear();
      this.rightBuffer.clear();
      DiffKind kind = DiffKind.EQUAL;
      DiffSideView left = new DiffSideView(this.leftBuffer, kind);
      DiffSideView right = new DiffSideView(this.rightBuffer, kind);
      DiffBlock3 ancestorDiffBlock = new DiffBlock3(this.mergeBuffer, kind);
      left.setNode(ancestorDiffBlock);
      right.setNode(ancestorDiffBlock);
      ancestorDiffBlock.setRanges(left, right);
      // Left and right lines get the side views as their element, while merge-pane lines get the
      // block itself.
      fillPane(left, this.leftPane, list);
      fillPane(right, this.rightPane, rightList);
      fillPane(ancestorDiffBlock, this.mergePane, ancestorList);
   }

   public final TextLines getLeftDocument() {
      TextLines leftDoc = this.leftDoc;
      if (leftDoc == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return leftDoc;
      }
   }

   public final TextLines getRightDocument() {
      TextLines rightDoc = this.rightDoc;
      if (rightDoc == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return rightDoc;
      }
   }

   public final TextLines getAncestorDocument() {
      TextLines ancestorDoc = this.ancestorDoc;
      if (ancestorDoc == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return ancestorDoc;
      }
   }

   /**
    * True when any of the three panes is dirty; publishResult then discards the result.
    */
   public final boolean hasChanges() {
      return this.leftPane.isDirty() || this.rightPane.isDirty() || this.mergePane.isDirty();
   }

   /**
    * A non-empty list enables the pane and loads one text and one MergeBlockItem per line. Each
    * text loses a single trailing newline, so "a\n" becomes "a" and "a\n\n" becomes "a\n".
    */
   private static void fillPane(DiffElement element, DiffPane pane, List lines) {
      if (element == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (pane == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else {
         if (lines != null && lines.size() != 0) {
            pane.setEnabled(true);
            List texts = new ArrayList<>(lines.size());
            List items = new ArrayList<>(lines.size());
            int size = lines.size();

            for(int i = 0; i < size; ++i) {
               String str;
				if ((str = (String)lines.get(i)).endsWith("\n")) {
                  str = str.substring(0, str.length() - 1);
               }

               texts.add(str);
               items.add(new MergeBlockItem(element));
            }

            pane.setContent(texts, items, null);
         } else {
            // Null or empty input still gives the pane one empty line with an item, so it is never
            // without lines. Only a null list disables the pane; an empty one leaves it enabled.
            pane.setContent(Collections.singletonList(""), Collections.singletonList(new MergeBlockItem(element)), null);
            pane.setEnabled(lines != null);
         }

      }
   }
}
