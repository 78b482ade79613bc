package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The model of a two-way file comparison: the lines of both panes and the chains of linked blocks
 * that the comparison results make of them (see DiffApplier). The two-way sibling of DiffModel.
 */
public final class DiffSession {
  private final DiffPanelBase leftPane;
  private final DiffPanelBase rightPane;
  private final TextLines leftLines;
  private final TextLines rightLines;
  /**
   * Rebuilt by update and by DiffApplier.applyResults, which clear them first.
   */
  private final ComparisonView leftText = new ComparisonView();
  private final ComparisonView rightText = new ComparisonView();
  private DiffCountListener listener;

  public DiffSession(final DiffPanelBase leftPane, final DiffPanelBase rightPane) {
    if (leftPane == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (rightPane == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    this.leftPane = leftPane;
    this.rightPane = rightPane;
    this.leftLines = new TextLines(leftPane);
    this.rightLines = new TextLines(rightPane);
    // One counter for both panes, so equal lines get equal ids on both sides.
    final StringRefCounter counter = new StringRefCounter();
    final LineDataUpdater leftUpdater = new LineDataUpdater(counter, leftPane);
    // Attached before added as a listener, so the updater has the pane before it is told of
    // changes.
    leftUpdater.attach(leftPane);
    leftPane.addListener(leftUpdater);
    final LineDataUpdater rightUpdater = new LineDataUpdater(counter, rightPane);
    rightUpdater.attach(rightPane);
    rightPane.addListener(rightUpdater);
    // Every line has a block (and an id) before the first comparison.
    update(Collections.emptyList(), Collections.emptyList(), null);
  }

  public final ComparisonView getLeftText() {
    return leftText;
  }

  public final ComparisonView getRightText() {
    return rightText;
  }

  public final TextLines getLeftLines() {
    return leftLines;
  }

  public final TextLines getRightLines() {
    return rightLines;
  }

  /**
   * True if a pane has edits the last comparison does not know of; its results are then stale.
   */
  public final boolean hasChanges() {
    // Either pane being dirty makes the whole result stale.
    return leftPane.isDirty() || rightPane.isDirty();
  }

  public final DiffCountListener getListener() {
    return listener;
  }

  public final void setListener(final DiffCountListener listener) {
    this.listener = listener;
  }

  /**
   * Shows new content. Until a comparison result arrives, all lines of a side belong to one
   * unchanged block, linked to the one of the other side. A null list disables its pane.
   */
  public final void update(final List left, final List right, final EditorExtension editorExtension) {
    // Drops the previous blocks before new lines are pointed at the new keys.
    leftText.clear();
    rightText.clear();
    final LinkedBlockKey leftKey = new LinkedBlockKey(leftText, LineChangeKind.SAME);
    final LinkedBlockKey rightKey = new LinkedBlockKey(rightText, LineChangeKind.SAME);
    leftKey.setPeer(rightKey);
    fillPane(leftKey, leftPane, left, editorExtension);
    fillPane(rightKey, rightPane, right, editorExtension);
  }

  private static void fillPane(final LinkedBlockKey key, final DiffPanelBase pane, final List lines, final EditorExtension editorExtension) {
    if (lines == null || lines.isEmpty()) {
      // Null and empty lists both show a single empty line, but only a null list disables the
      // pane.
      pane.setContent(Collections.singletonList(""), Collections.singletonList(new DiffRow(key)), editorExtension);
      // True for an empty list, false for a null one.
      pane.setEnabled(lines != null);
      return;
    }
    // Re-enables a pane disabled by an earlier null list.
    pane.setEnabled(true);
    final List texts = new ArrayList(lines.size());
    final List items = new ArrayList(lines.size());
    for (int i = 0; i < lines.size(); i++) {
      String line = (String) lines.get(i);
      // One trailing newline per line is dropped.
      if (line.endsWith("\n")) {
        // Only one newline is dropped: "a\n\n" becomes "a\n".
        line = line.substring(0, line.length() - 1);
      }
      texts.add(line);
      // Every row of the pane shares the side's one SAME key until a comparison result replaces
      // it.
      items.add(new DiffRow(key));
    }
    pane.setContent(texts, items, editorExtension);
  }
}
