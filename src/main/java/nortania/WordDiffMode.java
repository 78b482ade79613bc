package nortania;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * How changed lines are compared inside: by words of some kind, by characters, or not at all. The
 * name is stored in the settings and shown as the option's label.
 */
public final class WordDiffMode extends NamedConstant {
  /**
   * The name is stored in the settings. Changing it makes stored preferences fall back to the
   * default.
   */
  public static final WordDiffMode ALPHANUMERIC = new WordDiffMode("Alphanumeric");
  public static final WordDiffMode CHARACTER = new WordDiffMode("Character");
  public static final WordDiffMode CPP = new WordDiffMode("C/C++");
  public static final WordDiffMode JAVA = new WordDiffMode("Java");
  public static final WordDiffMode OFF = new WordDiffMode("Off");

  private WordDiffMode(String name) {
    super(name);
  }

  /**
   * With trim, shared characters at the start and end of each change are dropped from it.
   */
  @NotNull
  public final DiffAlgorithmFactory createAlgorithm(boolean trim) {
    DiffAlgorithmFactory algorithm;
    // The constructor is private, so these five constants are the only instances and == is enough.
    if (this == CHARACTER) {
      algorithm = new CharacterDiffer();
    } else if (this == OFF) {
      algorithm = new WholeLineDiffer();
    } else {
      // Every mode other than CHARACTER, OFF, JAVA and CPP, which here is ALPHANUMERIC, gets
      // AlphanumericSplitter. The same splitter serves both sides.
      Tokenizer tokenizer = this == JAVA ? new CamelCaseSplitter("_$") : this == CPP ? new DigitAwareSplitter("_") : new AlphanumericSplitter();
      algorithm = new SequenceDiffer(tokenizer, tokenizer);
    }
    // Trimming wraps every mode, OFF included.
    return trim ? new AffixTrimmingDiffer(algorithm) : algorithm;
  }

  public static void savePreference(@NotNull ValueWriter writer, @NotNull String key, WordDiffMode mode) {
    // A null mode is stored as null.
    writer.setString(key, mode != null ? mode.getName() : null);
  }

  /**
   * An unknown stored name gives the default.
   */
  public static WordDiffMode loadPreference(@NotNull ValueReader reader, @NotNull String key, WordDiffMode defaultValue) throws StorageException {
    return (WordDiffMode) GuiUtils.findMatchingProperty(reader, key, defaultValue, NamedConstant.listConstants(WordDiffMode.class));
  }

  /**
   * Compares two lines character by character.
   */
  private static final class CharacterDiffer implements DiffAlgorithmFactory {
    @Override
    public final SimilarityPredicate createSplitter() {
      return new LineSimilarityMeasure();
    }

    @Override
    public final List computeDiff(String a, String b, SyncCancelable cancelable) throws DiffException {
      // Equal lines give no change without running the differ.
      if (a.equals(b)) {
        return Collections.emptyList();
      }
      CharSequenceDiffInput input = new CharSequenceDiffInput(a, b, cancelable);
      List changes = new TextDiffer(input, new IdentityLabelProvider(input)).diff();
      new ChangeListNormalizer(input).coalesce(changes);
      return changes;
    }
  }

  /**
   * Marks the whole of two differing lines as one change.
   */
  private static final class WholeLineDiffer implements DiffAlgorithmFactory {
    @Override
    public final SimilarityPredicate createSplitter() {
      return new SimilarityChecker(new AlphanumericSplitter());
    }

    @Override
    public final List computeDiff(String a, String b, SyncCancelable cancelable) throws DiffException {
      if (a.equals(b)) {
        return Collections.emptyList();
      }
      // The ends are inclusive indexes: "abc" against "abxd" gives 0..2 and 0..3. An empty side
      // gives 0..-1.
      return Collections.singletonList(new ChangeRange("different", 0, a.length() - 1, 0, b.length() - 1));
    }
  }
}
