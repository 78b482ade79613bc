package nortania;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Generates html diff files.
 */
public final class HtmlDiffWriter implements LineChangeListener  {


    // Private constants --------------------------------------------------------------------------


    private static final String lineSeparator = SystemProperties.lineSeparator;


    // Private data -------------------------------------------------------------------------------


    private final OutputStreamWriter writer;
    private final int tabWidth;
    private final String leftName;
    private final String rightName;
    private final ColorScheme palette;
    /**
     * Holds the first failure only; once set, writeText skips all further output and finish
     * rethrows it after closing the stream.
     */
    private IOException writeError; // Occurs when the file could not be opened or written
    /**
     * A negative value means no wrapping; enableWrapping sets it to 120.
     */
    private int wrapWidth = -1;


    // Construction -------------------------------------------------------------------------------


    /**
     * Construct the writer.
     *
     * @param file      the html file to generate
     * @param leftName  the name of the left file
     * @param rightName the name of the right file
     * @param palette   the current colors
     * @param tabWidth  the number of spaces of an tab expansion
     */
    public HtmlDiffWriter(File file, String leftName, String rightName, ColorScheme palette,
                          int tabWidth) {
        if (file == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (leftName == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (rightName == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (palette == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        this.leftName = leftName;
        this.rightName = rightName;
        this.palette = palette;
        // Opening failure is not thrown here but remembered in writeError, so the constructor
        // always completes and the error surfaces from finish.
        OutputStreamWriter localWriter = null;
        try {
            localWriter = new OutputStreamWriter(new FileOutputStream(file));
        }
        catch (FileNotFoundException e) {
          writeError = e;
        }
        writer = localWriter;
        // Clamped to at least 1 so expandTabs never takes a remainder by zero; a width of 0 or
        // less behaves like 1.
        this.tabWidth = Math.max(tabWidth, 1);
        
        // The header is written from the constructor, so every instance emits a full page head
        // even if no rows follow.
        writeLine("<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">");
        writeLine("<html>");
        writeLine("<head>");
        writeLine("  <meta content=\"text/html; charset=ISO-8859-1\" http-equiv=\"content-type\">");
        writeLine("  <title>File Compare</title>");
        
        writeLine("  <style type=\"text/css\">");
        writeLine("  #page {");
        writeLine("    font-family: sans-serif;");
        writeLine("  }");
        writeLine("  table {");
        writeLine("    border-collapse: collapse;");
        writeLine("  }");
        writeLine("  td {");
        writeLine("    white-space: nowrap;");
        writeLine("    font-family: monospace;");
        writeLine("    font-size: x-small;");
        writeLine("    vertical-align: top;");
        writeLine("  }");
        writeLine("  td.fileName {");
        writeLine("    background: " + GuiUtils.toHexRgb(230, 230, 230) + ";");
        writeLine("    font-family: sans-serif;");
        writeLine("    font-size: small;");
        writeLine("  }");
        writeLine("  td.lineNumber {");
        writeLine("    text-align: right;");
        writeLine("    background: " + GuiUtils.toHexRgb(255, 200, 0) + ";");
        writeLine("  }");
        writeLine("  td.added {");
        writeLine("    background: " + GuiUtils.toHexColor(this.palette.getAddedColor()) + ";");
        writeLine("  }");
        writeLine("  td.removed {");
        writeLine("    background: " + GuiUtils.toHexColor(this.palette.getRemovedColor()) + ";");
        writeLine("  }");
        writeLine("  td.changed {");
        writeLine("    background: " + GuiUtils.toHexColor(this.palette.getModifiedColor()) + ";");
        writeLine("  }");
        writeLine("  td.equal {");
        writeLine("    background: " + GuiUtils.toHexRgb(255, 255, 255) + ";");
        writeLine("  }");
        writeLine("  td.empty {");
        writeLine("    background: " + GuiUtils.toHexRgb(242, 242, 242) + ";");
        writeLine("  }");
        writeLine("  </style>");
        
        // Placed after the inline style block so rules from the external style.css can override
        // the built-in colors.
        writeLine("  <link rel=\"stylesheet\" href=\"style.css\" type=\"text/css\">");
        
        writeLine("</head>");
        writeLine("<body>"); 
        writeLine("  <table>"); 
        writeLine("    <tr>"); 
        // Names are escaped because they are inserted into the page as HTML text.
        writeLine("      <td colspan=\"2\" class=\"filename\">" + GuiUtils.escapeHtmlString(this.leftName, true) + "</td>");
        writeLine("      <td colspan=\"2\" class=\"filename\">" + GuiUtils.escapeHtmlString(this.rightName, true) + "</td>");
        writeLine("    </tr>"); 
    }


    // Interface ----------------------------------------------------------------------------------


    /**
     * Writes a row with the given line in the left column only, marked as removed.
     *
     * @param line            the line to write
     * @param lineNumberRight the line number shown next to the line
     */
    @Override
    public final void onLineInserted(String line,
                                     int lineNumberRight) {
        if (line == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The row puts the line and its number on the left side, with an empty right cell.
        writeRow(line, null, lineNumberRight, -1, "removed", "empty");
    }


    /**
     * Writes a row with the given line in the right column only, marked as added.
     *
     * @param line           the line to write
     * @param lineNumberLeft the line number shown next to the line
     */
    @Override
    public final void onLineRemoved(String line,
                                    int lineNumberLeft) {
        if (line == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The row puts the line and its number on the right side, with an empty left cell.
        writeRow(null, line, -1, lineNumberLeft, "empty", "added");
    }


    /**
     * Writes a row with both lines marked as equal.
     */
    @Override
    public final void onRangeInserted(String lineLeft,
                                      String lineRight,
                                      int lineLeftNumber,
                                      int lineRightNumber){
        writeRow(lineLeft, lineRight, lineLeftNumber, lineRightNumber, "equal", "equal");
    }

    /**
     * Writes a row with both lines marked as changed.
     */
    @Override
    public final void onRangeRemoved(String lineLeft,
                                     String lineRight,
                                     int lineLeftNumber,
                                     int lineRightNumber) {
        writeRow(lineLeft, lineRight, lineLeftNumber, lineRightNumber, "changed", "changed");
    }


    // Operations ---------------------------------------------------------------------------------


    /**
     * Make the writer wrap the text at 120 characters.
     *
     * @param width not used
     */
    public final void enableWrapping(int width) {
        GuiUtils.assertTrue(true);        
        wrapWidth = 120;
    }


    /**
     * Finish writing and release the internal resources.
     *
     * @throws IOException if an error occurred while writing to the html file
     */
    public final void finish() throws IOException {
        writeLine("  </table>"); 
        writeLine("</body>"); 
        // The writer is null when the file could not be opened; closing is skipped then, and the
        // stored error is thrown below.
        if (writer != null) {
            writer.flush();
            writer.close();
        }
        // Thrown after closing, so the stream is released even when an earlier write failed.
        if (writeError != null) {
            throw writeError;
        }
    }


    // Private ------------------------------------------------------------------------------------


    private void writeLine(String line) {
        writeText(line);
        writeText(lineSeparator);
    }


    private void writeText(String text) {
        if (writeError != null) {
            // Later writes are dropped so only the first error is kept and reported.
            return; // Do nothing if an error occurs
        }
        try {
            writer.write(text);
        }
        catch (IOException e) {
            writeError = e;
        }
    }


    private void writeLineNumber(int lineNumber) {
        writeText("<td class=\"lineNumber\">");
        // Numbers of zero or below, such as the -1 used for empty cells, leave the cell blank.
        if (lineNumber > 0) {
            writeText(String.valueOf(lineNumber));
        }
        writeText("</td>");
    }


    private void writeCell(String text, String cssClass) {
        writeText("<td class=\"");
        writeText(cssClass);
        writeText("\">");
        if (wrapWidth < 0) {
            writeText(GuiUtils.escapeHtmlString(text, true));
        }
        else {
            // Splits into chunks of wrapWidth characters joined by <br>; for example, 250
            // characters at width 120 give pieces of 120, 120 and 10.
            int start = 0;
            int end = start + wrapWidth;
            while (end < text.length()) {
                // Each chunk is escaped separately, after splitting, so an entity is never cut
                // across a break.
                writeText(GuiUtils.escapeHtmlString(text.substring(start, end), true));
                writeText("<br>");
                start = end;
                end += wrapWidth;
            }
            writeText(GuiUtils.escapeHtmlString(text.substring(start), true));
        }
        writeText("</td>");
    }


    private void writeRow(String left, String right, int leftLine, int rightLine,
                          String leftClass, String rightClass) {
        writeLine("      <tr>");
        if (left != null) {
            // Tabs are expanded before wrapping and escaping, so chunk lengths count display
            // columns.
            String expanded = expandTabs(left);
            writeLineNumber(leftLine);
            writeCell(expanded, leftClass);
        }
        else {
            // A missing side still gets a number cell and a text cell, keeping four cells per row
            // to match the two colspan="2" header cells.
            writeLineNumber(-1);
            writeCell("", leftClass);
        }
        if (right != null) {
            String expanded = expandTabs(right);
            writeLineNumber(rightLine);
            writeCell(expanded, rightClass);
        }
        else {
            writeLineNumber(-1);
            writeCell("", rightClass);
        }
        writeLine("");
        writeLine("      </tr>");
    }


    /**
     * Expands tabs into spaces. A tab is expanded up to the next multiple of
     * <code>tabWidth</code>.
     *
     * @param s the string to transform
     * @return the string with expanded tabs, returns the same reference, if there are no tabs
     */
    private String expandTabs(String s) {
        if (!StringUtils.containsChar(s, '\t')) {
            return s;
        }
        // Capacity assumes the worst case where every character is a tab expanding to a full
        // tabWidth.
        StringBuilder builder = new StringBuilder(s.length() * tabWidth);
        for (int i = 0; i < s.length(); ++i) {
            char c;
            if ((c = s.charAt(i)) != '\t') {
                builder.append(c);
            }
            else {
                // Pads to the next multiple of tabWidth; with width 4 and 6 characters written, a
                // tab adds 2 spaces, and at column 8 it adds a full 4.
                int spaceCount = tabWidth - builder.length() % tabWidth;
                while (spaceCount-- > 0) {
                    builder.append(' ');
                }
            }
        }
        return builder.toString();
    }
}
