package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** Two-text line diff along the chain of ComparePreview: ids, BlockBuilder, BlockRefiner, line map. */
class DiffEngineTest {

  private static final SyncCancelable NEVER = () -> { };

  private static List<String> blocks(List<?> blocks) {
    List<String> out = new ArrayList<>();
    for (Object o : blocks) {
      ChangeBlock b = (ChangeBlock) o;
      out.add(b.getStartA() + ".." + b.getEndA() + "/" + b.getStartB() + ".." + b.getEndB());
    }
    return out;
  }

  private static TextDiffModel model(List<String> left, List<String> right) {
    StringRefCounter ids = new StringRefCounter();
    int[] l = new int[left.size()];
    int[] r = new int[right.size()];
    for (int i = 0; i < l.length; i++) l[i] = ids.acquire(left.get(i));
    for (int i = 0; i < r.length; i++) r[i] = ids.acquire(right.get(i));
    return new TextDiffModel(l, r, left.toArray(new String[0]), right.toArray(new String[0]));
  }

  @Test
  void changedAndAddedLinesBecomeBlocksWithInnerLineChanges() throws Exception {
    TextDiffModel model = model(Arrays.asList("alpha", "beta gamma", "delta", "eps"),
        Arrays.asList("alpha", "beta GAMMA", "delta", "eps", "zeta"));
    List<?> built = new BlockBuilder(model, new TextNormalizer(false, false, false), NEVER).buildBlocks();
    DiffAlgorithmFactory words = WordDiffMode.ALPHANUMERIC.createAlgorithm(true);
    List<?> refined = BlockRefiner.refineBlocks(model, built, new HashSet<>(), words.createSplitter(), NEVER);
    assertEquals(Arrays.asList("1..1/1..1", "4..3/4..4"), blocks(refined));
    Map<?, ?> lineMap = CompareBlockBuilder.buildLineMap(refined, model, words, NEVER);
    ChangeRange inner = (ChangeRange) ((List<?>) lineMap.get(1)).get(0);
    assertEquals(Arrays.asList(5, 9, 5, 9),
        Arrays.asList(inner.getStartA(), inner.getEndA(), inner.getStartB(), inner.getEndB()));
  }

  @Test
  void ignoreCaseAndWhitespaceHideOnlyThoseDifferences() throws Exception {
    List<String> left = Arrays.asList("one", "Two  words", "three");
    List<String> right = Arrays.asList("one", "two words", "three");
    assertEquals(Arrays.asList("1..1/1..1"),
        blocks(new BlockBuilder(model(left, right), new TextNormalizer(false, false, false), NEVER).buildBlocks()));
    assertEquals(Arrays.asList("1..1/1..1"),
        blocks(new BlockBuilder(model(left, right), new TextNormalizer(true, true, false), NEVER).buildBlocks()));
    assertEquals(Arrays.asList(),
        blocks(new BlockBuilder(model(left, right), new TextNormalizer(true, true, true), NEVER).buildBlocks()));
  }
}
