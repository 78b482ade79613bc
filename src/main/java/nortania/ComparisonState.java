/*
 * Immutable description of what ComparePanel puts into the diff view: item lists for each side,
 * optional extra items and properties used for highlighting, a granularity per side and the side
 * labels. Only the two modes must be non-null; ComparePanel's empty default passes null for
 * everything else.
 */
package nortania;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ComparisonState {
   private final List leftItems;
   private final List rightItems;
   private final List extraItems;
   private final Map properties;
   private final DiffGranularity leftMode;
   private final DiffGranularity rightMode;
   private final String leftLabel;
   private final String rightLabel;

   public ComparisonState(Object key, List leftItems, List rightItems, List extraItems, Map properties, DiffGranularity leftMode, DiffGranularity rightMode, String leftLabel, String rightLabel) {
      if (leftMode == null) {
         throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
      } else if (rightMode == null) {
         throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
      } else {
         this.leftItems = leftItems;
         this.rightItems = rightItems;
         this.extraItems = extraItems;
         this.properties = properties;
         this.leftMode = leftMode;
         this.rightMode = rightMode;
         this.leftLabel = leftLabel;
         this.rightLabel = rightLabel;
      }
   }

   /**
    * Returns a read-only view of the stored list rather than a copy, or null when none was given.
    */
   public final List getLeftItems() {
      return this.leftItems != null ? Collections.unmodifiableList(this.leftItems) : null;
   }

   public final List getRightItems() {
      return this.rightItems != null ? Collections.unmodifiableList(this.rightItems) : null;
   }

   /**
    * Returned as stored; ComparePanel treats null as no extra items, which allows editing, and
    * highlights with an empty list instead.
    */
   public final List getExtraItems() {
      return this.extraItems;
   }

   public final Map getProperties() {
      return this.properties;
   }

   public final DiffGranularity getLeftMode() {
      return this.leftMode;
   }

   public final DiffGranularity getRightMode() {
      return this.rightMode;
   }

   public final String getLeftLabel() {
      return this.leftLabel;
   }

   public final String getRightLabel() {
      return this.rightLabel;
   }
}
