/*
 * Holds the three line lists of a comparison (left, right and ancestor) together with per-side
 * enabled flags and titles. Every field is set once in the constructor and only read afterwards.
 */
package nortania;

import java.util.Collections;
import java.util.List;

public final class DiffDocument {
   /**
    * The lists are stored as passed, without copying, so later changes by the caller show through
    * the getters.
    */
   private final List leftLines;
   private final List rightLines;
   private final List ancestorLines;
   private final boolean leftEnabled;
   private final boolean rightEnabled;
   private final boolean ancestorEnabled;
   private final String leftTitle;
   private final String rightTitle;
   private final String ancestorTitle;

   public DiffDocument(List leftLines, List rightLines, List ancestorLines, boolean leftEnabled, boolean rightEnabled, boolean ancestorEnabled, String leftTitle, String rightTitle, String ancestorTitle) {
      this.leftLines = leftLines;
      this.rightLines = rightLines;
      this.ancestorLines = ancestorLines;
      // Each side is enabled as the flags passed in say.
      this.leftEnabled = leftEnabled;
      this.rightEnabled = rightEnabled;
      this.ancestorEnabled = ancestorEnabled;
      this.leftTitle = leftTitle;
      this.rightTitle = rightTitle;
      this.ancestorTitle = ancestorTitle;
   }

   /**
    * Returns a read-only view over the stored list, or null when none was given; writes through
    * the view throw UnsupportedOperationException.
    */
   public final List getLeftLines() {
      return this.leftLines != null ? Collections.unmodifiableList(this.leftLines) : null;
   }

   public final List getRightLines() {
      return this.rightLines != null ? Collections.unmodifiableList(this.rightLines) : null;
   }

   public final List getAncestorLines() {
      return this.ancestorLines != null ? Collections.unmodifiableList(this.ancestorLines) : null;
   }

   public final boolean isLeftEnabled() {
      return this.leftEnabled;
   }

   public final boolean isRightEnabled() {
      return this.rightEnabled;
   }

   public final boolean isAncestorEnabled() {
      return this.ancestorEnabled;
   }

   public final String getLeftTitle() {
      return this.leftTitle;
   }

   public final String getRightTitle() {
      return this.rightTitle;
   }

   public final String getAncestorTitle() {
      return this.ancestorTitle;
   }
}
