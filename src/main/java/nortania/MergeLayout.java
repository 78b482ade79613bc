/*
 * Converts layout trees to and from a compact text form, loads a merge layout description of eight
 * header lines followed by tab-separated entries, and holds shared icons. parse reads nested
 * children recursively with one character of pushback, serialize writes through
 * LayoutGroup.appendTo, and normalize round-trips through both to get a fresh copy. initIcons must
 * run once before the icon getters return anything but null.
 */
package nortania;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.SwtUi;

public class MergeLayout
{
  private static Image mergeAllIcon;
  private static Image mergeLeftRightAboveIcon;
  private static Image mergeLeftIcon;
  private static Image mergeRightIcon;

  /**
   * Only the space character counts as a separator; tabs and other whitespace are allowed.
   */
  public static boolean isSingleWord(@NotNull String s)
  {
    return s.length() > 0 && s.indexOf(' ') < 0;
  }

  /**
   * For example, a group holding one item group with a single expanding item a of weights 1 and 2
   * is written as [+1x2:a ].
   */
  public static @NotNull String serialize(@NotNull LayoutGroup layout)
  {
    final StringBuilder sb = new StringBuilder();
    layout.appendTo(sb);
    return sb.toString();
  }

  public static @NotNull LayoutGroup parse(final @NotNull String s) throws IOException
  {
    final LayoutGroup res = new LayoutGroup();
    final PushbackReader r = new PushbackReader(new StringReader(s), 1);
    parseChildren(r, res);
    // unread(-1) pushes back (char)-1, so the end of input is read as 65535
    final int eof = r.read();
    // Any other character means parsing stopped before the end of the text.
    if (eof != 65535)
    {
      throw new IOException("EOF expected");
    }
    else
    {
      return res;
    }
  }

  /**
   * The text round trip builds new nodes, so the input layout is left untouched; top-level
   * children that ItemFilter reports are then removed straight from the list, so they keep their
   * parent link.
   */
  public static LayoutGroup normalize(@NotNull LayoutGroup l)
  {
    final LayoutGroup res;
    try
    {
      res = parse(serialize(l));
    }
    catch (IOException e)
    {
      throw new WrappedRuntimeException(e);
    }
    final List<LayoutChild> toDelete = new ArrayList<>();
    res.acceptChildren(new ItemFilter(res, toDelete));
    res.children.removeAll(toDelete);
    return res;
  }

  /**
   * Searches breadth-first; if ids repeat, the last match met is returned. A missing name raises
   * an error that includes the serialized layout.
   */
  public static @NotNull LayoutItem findItem(final @NotNull String name, final @NotNull LayoutGroup layout)
  {
    final LayoutItem[] res = new LayoutItem[1];
    layout.traverse(new ItemFinder(name, res));
    if (res[0] == null)
    {
      throw new WrappedRuntimeException("No item " + name + " was found in layout " + MergeLayout.serialize(layout));
    }
    return res[0];
  }

  /**
   * Reads siblings until a character starts neither a group nor an item group; that character is
   * pushed back for the caller, who expects ')' or the end of input.
   */
  private static void parseChildren(final @NotNull PushbackReader r, final @NotNull LayoutGroup res) throws IOException
  {
    while (true)
    {
      final int c = r.read();
      if (c != '(')
      {
        // At end of input this pushes back -1, which later reads return as 65535.
        r.unread(c);
      }
      final LayoutGroup child;
      if (c == '(')
      {
        child = new LayoutGroup();
        parseChildren(r, child);
        final int d = r.read();
        if (d != ')')
        {
          r.unread(d);
          throw new IOException("Expected )");
        }
      }
      else
      {
        child = null;
      }
      if (child != null)
      {
        res.addGroup(child);
        continue;
      }
      final GroupNode itemGroup = parseItemGroup(r);
      if (itemGroup != null)
      {
        res.addItemGroup(itemGroup);
        continue;
      }
      break;
    }
  }

  /**
   * An item group is '[' then one or more items, each a sign, digits, 'x', digits, ':' and an id
   * ended by a space, then the selected id and a space when the ids differ, then ']'. For example,
   * [+1x1:a -0x1:b a ] gives two items with a selected.
   */
  private static @Nullable GroupNode parseItemGroup(final @NotNull PushbackReader r) throws IOException
  {
    final int c = r.read();
    if (c != '[')
    {
      r.unread(c);
      return null;
    }
    // The set holds distinct ids, so the count below counts different ids, not items.
    final Set<String> ids = new HashSet<>();
    final GroupNode itemGroup = new GroupNode();
    while (true)
    {
      LayoutItem item = null;
      final int p = r.read();
      if (p == '+' || p == '-')
      {
        final boolean expanding = p == '+';
        final int weightX = readWeight(r);
        final int x = r.read();
        if (x != 'x')
        {
          throw new IOException("Expected 'x' between weightX and weightY");
        }
        final int weightY = readWeight(r);
        final int col = r.read();
        if (col != ':')
        {
          throw new IOException("Expected ':' between weightY and id");
        }
        final String id = readToken(r);
        if (id.length() == 0)
        {
          throw new IOException("Expected non-empty id");
        }
        item = new LayoutItem(id, weightX, weightY, expanding);
      }
      else
      {
        // The first character that is not a sign ends the item list and is pushed back, so it can
        // be read as the selected id or as ']'.
        r.unread(p);
      }
      if (item != null)
      {
        ids.add(item.getId());
        itemGroup.addItem(item);
      }
      else
      {
        break;
      }
    }
    if (ids.isEmpty())
    {
      throw new IOException("item expected");
    }
    final String selectedId;
    // With a single id the selected one is implied and not written, matching TextWriter.
    if (ids.size() == 1)
    {
      selectedId = ids.iterator().next();
    }
    else
    {
      selectedId = readToken(r);
      if (selectedId.length() == 0)
      {
        throw new IOException("current-id expected");
      }
      if (!ids.contains(selectedId))
      {
        throw new IOException("invalid current-id '" + selectedId + "' found; expected one of " + ids.toString());
      }
    }
    itemGroup.setSelectedId(selectedId);
    final int p = r.read();
    if (p != ']')
    {
      r.unread(p);
      throw new IOException("Expected ]");
    }
    return itemGroup;
  }

  /**
   * Consumes the ending space but leaves it out of the result; an immediate space gives an empty
   * token, and end of input raises EOFException.
   */
  private static String readToken(final Reader r) throws IOException
  {
    final StringBuilder sb = new StringBuilder();
    int c = r.read();
    while (c != ' ')
    {
      if (c == -1)
      {
        throw new EOFException();
      }
      sb.append((char)c);
      c = r.read();
    }
    return sb.toString();
  }

  /**
   * Reads a run of digits and pushes back the first non-digit; for example, "12x" gives 12 and
   * leaves 'x' to be read next. No digits, or a number too large for an int, raises IOException.
   */
  private static int readWeight(final PushbackReader r) throws IOException
  {
    final StringBuilder sb = new StringBuilder();
    int c = r.read();
    while (c >= '0' && c <= '9')
    {
      sb.append((char)c);
      c = r.read();
    }
    r.unread(c);
    if (sb.length() == 0)
    {
      throw new IOException("Could not parse weight");
    }
    try
    {
      return Integer.parseInt(sb.toString());
    }
    catch (NumberFormatException e)
    {
      throw new IOException("Could not parse weight", e);
    }
  }

  /**
   * The header is eight lines in fixed order: title, help URL, subtitle, left, right, ancestor and
   * result titles, then help text. Each later line is split on tabs into 2 or 3 tokens; for
   * example, "o", tab, "name" gives a modifying entry with a null third value. Reading stops once
   * trimToNull returns null.
   */
  public static MergeLayout load(final @NotNull InputStream stream)
  {
    try
    {
      final BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
      final String title = readLine(reader);
      // An invalid URL raises MalformedURLException, which is rethrown unchanged below.
      final URL helpUrl = new URL(readLine(reader));
      final String subtitle = readLine(reader);
      final String leftTitle = readLine(reader);
      final String rightTitle = readLine(reader);
      final String ancestorTitle = readLine(reader);
      final String resultTitle = readLine(reader);
      final String helpText = readLine(reader);
      final List<LayoutEntry> entries = new ArrayList<>();
      String line = StringUtils.trimToNull(reader.readLine());
      while (line != null)
      {
        final List<String> tokens = StringUtils.splitPreservingEmpty(line, "\t", false);
        final int count = tokens.size();
        // Fewer than 2 or more than 3 tokens is rejected.
        if (count < 2 || count > 3)
        {
          throw new IOException("Invalid number of tokens: " + line);
        }
        final String type = tokens.get(0);
        final boolean modify;
        if ("o".equals(type))
        {
          modify = true;
        }
        else if ("x".equals(type))
        {
          modify = false;
        }
        else
        {
          throw new IOException("Invalid type: " + type);
        }
        entries.add(
            new LayoutEntry(
                modify,
                tokens.get(1),
                count == 3 ? tokens.get(2) : null));
        line = StringUtils.trimToNull(reader.readLine());
      }
      return new MergeLayout(
          title,
          subtitle,
          leftTitle,
          rightTitle,
          ancestorTitle,
          resultTitle,
          helpText,
          helpUrl,
          entries);
    }
    catch (Throwable t)
    {
      // Passes any failure, checked or not, to the caller without wrapping.
      throw rethrow(t);
    }
  }

  // Rethrows any throwable without having to declare checked exceptions
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T
  {
    // The cast is unchecked and erased, so the original exception object is thrown as is; the
    // method never returns normally, and its return type only lets callers write throw.
    throw (T)thrown;
  }


//////////////////////////////////////////////////////////////////////  MergeLayout

  private final @NotNull String title;
  private final @NotNull String subtitle;
  private final @NotNull String leftTitle;
  private final @NotNull String rightTitle;
  private final @NotNull String ancestorTitle;
  private final @NotNull String resultTitle;
  private final @NotNull String helpText;
  private final @NotNull URL helpUrl;
  private final @NotNull List<LayoutEntry> entries;

  public MergeLayout(
      final @NotNull String title,
      final @NotNull String subtitle,
      final @NotNull String leftTitle,
      final @NotNull String rightTitle,
      final @NotNull String ancestorTitle,
      final @NotNull String resultTitle,
      final @NotNull String helpText,
      final @NotNull URL helpUrl,
      final @NotNull List<LayoutEntry> entries)
  {
    this.title = title;
    this.subtitle = subtitle;
    this.leftTitle = leftTitle;
    this.rightTitle = rightTitle;
    this.ancestorTitle = ancestorTitle;
    this.resultTitle = resultTitle;
    this.helpText = helpText;
    this.helpUrl = helpUrl;
    this.entries = entries;
  }

  public @NotNull String getTitle()
  {
    return title;
  }

  public @NotNull String getSubtitle()
  {
    return subtitle;
  }

  public @NotNull String getLeftTitle()
  {
    return leftTitle;
  }

  public @NotNull String getRightTitle()
  {
    return rightTitle;
  }

  public @NotNull String getAncestorTitle()
  {
    return ancestorTitle;
  }

  public @NotNull String getResultTitle()
  {
    return resultTitle;
  }

  public @NotNull String getHelpText()
  {
    return helpText;
  }

  public @NotNull URL getHelpUrl()
  {
    return helpUrl;
  }

  /**
   * Read-only view over the stored list; changes made through the list given to the constructor
   * still show here.
   */
  public @NotNull List<LayoutEntry> getEntries()
  {
    return Collections.unmodifiableList(entries);
  }


////////////////////////////////////////////////////////////////////// Encoding

  private static @NotNull String readLine(final BufferedReader reader) throws IOException
  {
    // Reaching end of stream before a header line is complete is an error.
    final String res = reader.readLine();
    if (res == null)
    {
      throw new IOException("Line expected.");
    }
    return res;
  }


////////////////////////////////////////////////////////////////////// Icons

  public static void initIcons()
  {
    // Guards against a second call, since each call replaces the shared images.
    GuiUtils.assertTrue(mergeAllIcon == null);
    // These images are loaded but not kept.
    loadIcon("conflict-next.png"); // Preload next/previous icons
    loadIcon("conflict-previous.png");
    mergeAllIcon = loadIcon("mergelayout-all.png");
    mergeLeftRightAboveIcon = loadIcon("mergelayout-left-right-above-merge.png");
    mergeLeftIcon = loadIcon("mergelayout-left-merge.png");
    mergeRightIcon = loadIcon("mergelayout-merge-right.png");
  }

  /**
   * Returns null until initIcons has run.
   */
  public static Image getMergeAllIcon()
  {
    return mergeAllIcon;
  }

  public static Image getMergeLeftRightAboveIcon()
  {
    return mergeLeftRightAboveIcon;
  }

  public static Image getMergeLeftIcon()
  {
    return mergeLeftIcon;
  }

  public static Image getMergeRightIcon()
  {
    return mergeRightIcon;
  }

  private static Image loadIcon(final String name)
  {
    // All icons are looked up under one resource folder through SwtUi.
    return SwtUi.getLogger().getImage("/images/threewaymerge/" + name);
  }
}
