/*
 * Persistent compare preferences: four observable flags, the inner-line comparison mode and a
 * nested TextViewSettings. toOptions and accept turn them into the CompareOptions2 and text
 * settings applied to a DiffViewController, while write and read store them under fixed keys.
 * createFactory registers the type as "CompareEditorSettings" next to the text view types, and
 * createEditor wraps an instance with that registry in a KeyStrokeManager.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class CompareSettings implements Persistable, ResultListener2 {
   public static KeyStrokeManager createEditor(@NotNull CompareSettings settings) {
      if (settings == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         return new KeyStrokeManager(settings, createFactory());
      }
   }

   /**
    * The registry starts with every creator from TextViewSettings.createFactory and then adds this
    * class under its storage name.
    */
   public static ObjectNameRegistry createFactory() {
      CreatorRegistry registry;
      (registry = new CreatorRegistry()).merge(TextViewSettings.createFactory());
      registry.register("CompareEditorSettings", CompareSettings.class, new CompareSettingsFactory());
      return registry;
   }

   /**
    * Pushes a fresh toOptions snapshot, then applies the lazily created text settings to the same
    * controller.
    */
   @Override
   public final void accept(@NotNull DiffViewController diffViewController) {
      if (diffViewController == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         diffViewController.setOptions(this.toOptions());
         this.getTextSettings().applyTo(diffViewController);
      }
   }

   /**
    * Defaults: whitespace and case changes are not ignored, inner-line trimming is on and the
    * unified scroll bar is shown. All four fields are final, so listeners added to these objects
    * stay attached across read.
    */
   private final ObservableBoolean ignoreWhitespaces = new ObservableBoolean(false);
   private final ObservableBoolean ignoreCaseChanges = new ObservableBoolean(false);
   private final ObservableBoolean trimInnerLineChanges = new ObservableBoolean(true);
   private final ObservableBoolean unifiedScrollBarVisible = new ObservableBoolean(true);
   private TextViewSettings textSettings;
   private WordDiffMode innerLineComparisonType;

   /**
    * The inner-line mode defaults to ALPHANUMERIC.
    */
   public CompareSettings() {
      this.innerLineComparisonType = WordDiffMode.ALPHANUMERIC;
   }

   /**
    * A snapshot of three flags and the mode; the unified scroll bar flag is not part of it.
    */
   public final CompareOptions2 toOptions() {
      return new CompareOptions2(this.ignoreWhitespaces.getValue(), this.ignoreCaseChanges.getValue(), this.trimInnerLineChanges.getValue(), this.innerLineComparisonType);
   }

   @NotNull
   public final WordDiffMode getInnerLineComparisonType() {
      WordDiffMode type = this.innerLineComparisonType;
      if (type == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return type;
      }
   }

   public final boolean isIgnoreWhitespaces() {
      return this.ignoreWhitespaces.getValue();
   }

   public final boolean isIgnoreCaseChanges() {
      return this.ignoreCaseChanges.getValue();
   }

   public final boolean isTrimInnerLineChanges() {
      return this.trimInnerLineChanges.getValue();
   }

   /**
    * Created on first use, so a freshly constructed instance still returns usable defaults.
    */
   @NotNull
   public final TextViewSettings getTextSettings() {
      if (this.textSettings == null) {
         this.textSettings = new TextViewSettings();
      }

      TextViewSettings settings = this.textSettings;
      if (settings == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return settings;
      }
   }

   /**
    * There is no null check here; a null mode makes getInnerLineComparisonType throw
    * IllegalStateException.
    */
   public final void setInnerLineComparisonType(WordDiffMode type) {
      this.innerLineComparisonType = type;
   }

   @NotNull
   public final ObservableBoolean getIgnoreWhitespacesFlag() {
      ObservableBoolean flag = this.ignoreWhitespaces;
      if (flag == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return flag;
      }
   }

   @NotNull
   public final ObservableBoolean getIgnoreCaseChangesFlag() {
      ObservableBoolean flag = this.ignoreCaseChanges;
      if (flag == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return flag;
      }
   }

   @NotNull
   public final ObservableBoolean getTrimInnerLineChangesFlag() {
      ObservableBoolean flag = this.trimInnerLineChanges;
      if (flag == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return flag;
      }
   }

   @NotNull
   public final ObservableBoolean getUnifiedScrollBarVisibleFlag() {
     ObservableBoolean flag = this.unifiedScrollBarVisible;
     if (flag == null) {
        throw new IllegalStateException("@NotNull method must not return null");
     } else {
        return flag;
     }
  }

   /**
    * Text settings are always written, which creates the default instance if none existed yet.
    */
   @Override
   public final void write(@NotNull ValueWriter writer) {
      if (writer == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         writer.setPersistable("textSettings", this.getTextSettings());
         writer.setBoolean("ignoreWhitespaces", this.ignoreWhitespaces.getValue());
         writer.setBoolean("ignoreCaseChanges", this.ignoreCaseChanges.getValue());
         writer.setBoolean("trimInnerLineChanges", this.trimInnerLineChanges.getValue());
         writer.setBoolean("unifiedScrollBarVisibleOption", this.unifiedScrollBarVisible.getValue());
         WordDiffMode.savePreference(writer, "innerLineComparisonType", this.innerLineComparisonType);
      }
   }

   /**
    * Each boolean falls back to its current value when its key is absent, and setValue notifies
    * that flag's listeners only when the stored value differs.
    */
   @Override
   public final void read(@NotNull ValueReader valueReader) throws StorageException {
      if (valueReader == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         this.textSettings = (TextViewSettings)valueReader.getPersistable("textSettings", (Persistable)null);
         this.ignoreWhitespaces.setValue(valueReader.getBoolean("ignoreWhitespaces", this.ignoreWhitespaces.getValue()));
         this.ignoreCaseChanges.setValue(valueReader.getBoolean("ignoreCaseChanges", this.ignoreCaseChanges.getValue()));
         this.trimInnerLineChanges.setValue(valueReader.getBoolean("trimInnerLineChanges", this.trimInnerLineChanges.getValue()));
         this.unifiedScrollBarVisible.setValue(valueReader.getBoolean("unifiedScrollBarVisibleOption", this.unifiedScrollBarVisible.getValue()));
         // The current mode is passed as the fallback for WordDiffMode.loadPreference.
         this.innerLineComparisonType = WordDiffMode.loadPreference(valueReader, "innerLineComparisonType", this.innerLineComparisonType);
         // With no nested "textSettings" entry, a new TextViewSettings reads its values from this
         // same reader, so they can sit beside the compare keys instead of under them.
         if (this.textSettings == null) {
            this.textSettings = new TextViewSettings();
            this.textSettings.read(valueReader);
         }

      }
   }
}
