package nortania;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.WidgetUtils;

/**
 * Action that copies a path of each selected node of the directory table to the clipboard, one per
 * line; subclasses choose which path.
 */
abstract class PathPanel extends ObjectAction {
  private final Display display;

  /**
   * Called once for each node; the results are joined with the platform line separator.
   */
  protected abstract String getPath(DiffNode node);

  @NotNull
  public static PathPanel createNamePanel(@NotNull CompareSession session, @NotNull Display display) {
    return new CB(session, display);
  }

  /**
   * Copies the paths of the left files.
   */
  @NotNull
  public static PathPanel createRelativePanel(@NotNull CompareSession session, @NotNull Display display) {
    return new CA(session, display);
  }

  /**
   * Copies the paths of the right files.
   */
  @NotNull
  public static PathPanel createAbsolutePanel(@NotNull CompareSession session, @NotNull Display display) {
    return new RightPathPanel(session, display);
  }

  /**
   * A path can be copied while the table is not busy and has a selection.
   */
  public static boolean isAvailable(@NotNull CompareSession session) {
    // There is nothing to copy while the session is active or when there are no nodes.
    return !session.isActive() && getNodes(session).size() > 0;
  }

  /**
   * The selected files while the table has focus, else the folder selected in the tree.
   */
  private static List getNodes(@NotNull CompareSession session) {
    // Entries are used when the session has differences or no filter options; otherwise the filter
    // options object is the only node.
    if (session.hasDifferences() || session.getFilterOptions() == null) {
      return session.getEntries();
    }
    // This single node is cast to DiffNode in updateLabel.
    return java.util.Collections.singletonList(session.getFilterOptions());
  }

  protected PathPanel(@NotNull CompareSession session, @NotNull Display display) {
    super(session);
    this.display = display;
    session.addAction(this);
  }

  protected final void updateLabel(@NotNull CompareSession session) {
    final List entries = getNodes(session);
    final StringBuilder text = new StringBuilder();
    for (Iterator i = entries.iterator(); i.hasNext(); ) {
      // The separator goes only between lines, with none after the last one.
      if (text.length() > 0) {
        text.append(SystemProperties.lineSeparator);
      }
      text.append(getPath((DiffNode)i.next()));
    }
    // With no nodes, an empty string is copied to the clipboard.
    WidgetUtils.copyToClipboard(text.toString(), display);
  }

  private static final class RightPathPanel extends PathPanel {
    RightPathPanel(@NotNull CompareSession session, @NotNull Display display) {
      super(session, display);
    }

    @Override
    protected final boolean checkTarget(Object object) {
      return isAvailable((CompareSession)object);
    }

    @Override
    protected final String getPath(DiffNode node) {
      return node.getRightFile().getAbsolutePath();
    }

    @Override
    protected final void perform(Object object) {
      // Copies the joined paths to the clipboard; no label is set.
      updateLabel((CompareSession)object);
    }
  }
}
