/*
 * A closed set of five block kinds compared by identity. The private constructor makes the
 * constants the only instances, and label serves only toString.
 */
package nortania;

public final class DiffKind implements ToggleState {
   public static final DiffKind EQUAL = new DiffKind("equal");
   public static final DiffKind CHANGED = new DiffKind("changed");
   public static final DiffKind ADDED = new DiffKind("added");
   public static final DiffKind REMOVED = new DiffKind("removed");
   public static final DiffKind CONFLICTED = new DiffKind("conflicted");
   private final String label;

   private DiffKind(String label) {
      this.label = label;
   }

   @Override
   public final String toString() {
      return this.label;
   }

   public final boolean isAdded() {
      return this == ADDED;
   }

   /**
    * As ToggleState methods, hasPrevious tests for REMOVED and hasNext tests for EQUAL.
    */
   @Override
   public final boolean hasPrevious() {
      return this == REMOVED;
   }

   public final boolean isChanged() {
      return this == CHANGED;
   }

   @Override
   public final boolean hasNext() {
      return this == EQUAL;
   }

   public final boolean isConflicted() {
      return this == CONFLICTED;
   }
}
