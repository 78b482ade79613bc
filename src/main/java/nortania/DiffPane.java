/*
 * A pane for one side of the diff view that rejects null constructor arguments and places a
 * LineNumberRuler under its content.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;

public abstract class DiffPane extends AbstractDiffPanel {
   public DiffPane(Composite composite, TextColorProvider colorProvider, EditorSettings settings, DiffTextComparator comparator, ColorScheme colorScheme, SyntaxColors syntaxColors) {
      // The checks run inside the super call's arguments because nothing may come before super. A
      // null argument fails with its position in the message before the superclass receives it.
      super(checkArgument(composite, "Argument 0 for @NotNull parameter must not be null"), checkArgument(colorProvider, "Argument 1 for @NotNull parameter must not be null"), checkArgument(settings, "Argument 2 for @NotNull parameter must not be null"), checkArgument(comparator, "Argument 3 for @NotNull parameter must not be null"), checkArgument(colorScheme, "Argument 4 for @NotNull parameter must not be null"), checkArgument(syntaxColors, "Argument 5 for @NotNull parameter must not be null"));
   }

   /**
    * Returns the argument unchanged so the check can sit inline in the super call.
    */
   private static <T> T checkArgument(T arg, String message) {
      if (arg == null) {
         throw new IllegalArgumentException(message);
      } else {
         return arg;
      }
   }

   /**
    * The ruler is bound to this pane and drawn with the scheme passed in.
    */
   @Override
   protected final BorderedCanvas createBottomContent(Composite composite, ColorScheme colorScheme) {
      if (composite == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (colorScheme == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else {
         return new LineNumberRuler(composite, this, colorScheme);
      }
   }
}
