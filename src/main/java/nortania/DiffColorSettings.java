/*
 * Text colour settings extended with background colours for modified, added and removed lines. An
 * unset colour reads as a shared static default, and the three colours are stored after the
 * inherited values under the backgroundModified, backgroundAdded and backgroundRemoved keys.
 */
package nortania;

import com.miratra.sync.gui.Rgb;
import org.jetbrains.annotations.NotNull;

public class DiffColorSettings extends TextColorSettings {
   private static Rgb defaultAddedColor = new Rgb(190, 240, 190);
   private static Rgb defaultRemovedColor = new Rgb(200, 200, 255);
   private static Rgb defaultModifiedColor = new Rgb(255, 200, 200);
   private Rgb modifiedColor;
   private Rgb addedColor;
   private Rgb removedColor;

   /**
    * The first call on an unset colour stores the default in the field, so a later write passes
    * that default rather than null; the added and removed getters behave the same way.
    */
   public final Rgb getModifiedColor() {
      if (this.modifiedColor == null) {
         this.modifiedColor = defaultModifiedColor;
      }

      return this.modifiedColor;
   }

   public final Rgb getAddedColor() {
      if (this.addedColor == null) {
         this.addedColor = defaultAddedColor;
      }

      return this.addedColor;
   }

   public final Rgb getRemovedColor() {
      if (this.removedColor == null) {
         this.removedColor = defaultRemovedColor;
      }

      return this.removedColor;
   }

   /**
    * Passing null clears the colour, so the next get falls back to the default again.
    */
   public final void setModifiedColor(Rgb color) {
      this.modifiedColor = color;
   }

   public final void setAddedColor(Rgb color) {
      this.addedColor = color;
   }

   public final void setRemovedColor(Rgb color) {
      this.removedColor = color;
   }

   @Override
   public void write(@NotNull ValueWriter writer) {
      if (writer == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         super.write(writer);
         // Unset colours are passed as null; what gets stored for them depends on Rgb.putColor.
         Rgb.putColor(writer, "backgroundModified", this.modifiedColor);
         Rgb.putColor(writer, "backgroundAdded", this.addedColor);
         Rgb.putColor(writer, "backgroundRemoved", this.removedColor);
      }
   }

   @Override
   public void read(@NotNull ValueReader valueReader) throws StorageException {
      if (valueReader == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         super.read(valueReader);
         // Null is passed as the fallback, so a missing key leaves the colour unset and the getter
         // supplies the default.
         this.modifiedColor = Rgb.getColor(valueReader, "backgroundModified", null);
         this.addedColor = Rgb.getColor(valueReader, "backgroundAdded", null);
         this.removedColor = Rgb.getColor(valueReader, "backgroundRemoved", null);
      }
   }
}
