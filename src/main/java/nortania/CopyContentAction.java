/*
 * Copies the directory table as text to the clipboard. A table writer from the table's
 * newFilterItem writes the rows, separated by newlines. The action is enabled only when the
 * session is inactive, has differences and holds at least one entry.
 */
package nortania;

import java.io.IOException;
import java.io.StringWriter;

import com.miratra.sync.gui.WidgetUtils;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

final class CopyContentAction extends ObjectAction {
  private static final String columnSeparator = SystemProperties.getProperty("copyContent.columnSeparator", "\t");
  /**
   * Alignment defaults to on only when the separator contains no tab, so the default tab separator
   * gives unaligned output unless the property is set.
   */
  private static final boolean alignColumns = SystemProperties.getBoolean("copyContent.alignColums", !columnSeparator.contains("\t"));

  private final Display display;

  public CopyContentAction(@NotNull final CompareSession session, @NotNull final Display display) {
    super(session);

    this.display = display;

    session.runAction(this);
  }

  protected final void perform(@NotNull final Object object) {
    final CompareSession session;
    final TreeTableController table;
    final TableWriter writer;
    final StringWriter stringWriter;

    session = (CompareSession)object;
    table = session.getDirectoryModel();

    writer = table.newFilterItem(columnSeparator, "\n", alignColumns);
    stringWriter = new StringWriter();
    try {
      // The flag is true when at least one row is selected and false otherwise.
      writer.writeTable(table.getSelectedCount() > 0, stringWriter);
    } catch(final IOException e) {
    }

    WidgetUtils.copyToClipboard(stringWriter.toString(), display);
  }

  protected final boolean checkTarget(@NotNull final Object object) {
    final CompareSession session;

    session = (CompareSession)object;
    if(!session.isActive() && session.hasDifferences() && session.getEntries().size() > 0) {
      return true;
    }

    return false;
  }
}
