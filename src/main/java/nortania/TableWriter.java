package nortania;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.ListHandler;

/**
 * Writes the visible columns of a table as text: a line of column titles, then one line per row,
 * the cells joined by the column separator. With align, each cell is padded with spaces to the
 * width of its column.
 */
public final class TableWriter {
  @NotNull
  private final TableController table;
  @NotNull
  private final String columnSeparator;
  @NotNull
  private final String lineSeparator;
  private final boolean align;

  public TableWriter(@NotNull final TableController table, @NotNull final String columnSeparator, @NotNull final String lineSeparator, final boolean align) {
    this.table = table;
    this.columnSeparator = columnSeparator;
    this.lineSeparator = lineSeparator;
    this.align = align;
  }

  /**
   * Writes the selected rows, or with selectionOnly false all rows.
   */
  public final void writeTable(final boolean selectionOnly, @NotNull final Writer writer) throws IOException {
    final List columns = this.table.getVisibleColumns();
    final List rows = selectionOnly ? this.table.getSelectedRows() : this.table.getRows();
    // One line for the titles plus one per row.
    final List lines = new ArrayList(rows.size() + 1);
    final String[] titles = new String[columns.size()];
    for (int i = 0; i < titles.length; i++) {
      // A null title becomes empty, so the width pass and the append below never meet null.
      titles[i] = nullToEmpty(((ListHandler) columns.get(i)).getTitle());
    }
    // The title line comes first, so it is written first and also counts toward the column widths.
    lines.add(titles);
    for (final Object row : rows) {
      final String[] cells = new String[columns.size()];
      for (int i = 0; i < cells.length; i++) {
        cells[i] = nullToEmpty(((ListHandler) columns.get(i)).formatValue(row));
      }
      lines.add(cells);
    }

    // Without align every width stays 0, so the padding loop below appends nothing.
    final int[] widths = new int[columns.size()];
    if (this.align) {
      // Each width is the longest cell of its column, title included. For example, titles "Name"
      // and "Size" with one row "a.txt", "12345" give widths 5 and 5.
      for (final Object line : lines) {
        final String[] cells = (String[]) line;
        for (int i = 0; i < cells.length; i++) {
          widths[i] = Math.max(widths[i], cells[i].length());
        }
      }
    }

    for (final Object line : lines) {
      final String[] cells = (String[]) line;
      final StringBuilder builder = new StringBuilder();
      for (int i = 0; i < cells.length; i++) {
        if (i > 0) {
          builder.append(this.columnSeparator);
        }
        builder.append(cells[i]);
        // The last cell is not padded, so no line ends in spaces.
        for (int pad = cells[i].length(); i < cells.length - 1 && pad < widths[i]; pad++) {
          builder.append(' ');
        }
      }
      builder.append(this.lineSeparator);
      // Each line goes to the writer as one string, separator included.
      writer.write(builder.toString());
    }
  }

  @NotNull
  private static String nullToEmpty(final String text) {
    return text == null ? "" : text;
  }
}
