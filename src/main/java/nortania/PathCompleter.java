/*
 * Finds file system completions for a partly typed path and attaches an auto-completer to a Text
 * widget. find splits the input at its last separator and resolves the directory part, either as
 * an absolute path or through the PathMapper. It lists that directory's children, keeps those
 * whose names start with the typed rest ignoring case, and turns each into a BracketedText. attach
 * wires a CompletionRowHandler to the widget using the default key stroke.
 */
package nortania;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

public final class PathCompleter implements ItemFinder2 {
    private static com.miratra.sync.gui.KeyStroke sharedCache;
    /**
     * Both static fields hold the same key stroke, built once from a modifier and a key code.
     */
    private static com.miratra.sync.gui.KeyStroke defaultCache = sharedCache = com.miratra.sync.gui.KeyStroke.of(262144, 32);
    private final PathMapper source;
    private final boolean skipFiles;

    @NotNull
    public static com.miratra.sync.gui.KeyStroke getSharedCache() {
        com.miratra.sync.gui.KeyStroke keyStroke;
        if ((keyStroke = defaultCache) == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return keyStroke;
        }
    }

    public PathCompleter(@NotNull PathMapper source, boolean skipFiles) {
        super();
        this.source = source;
        this.skipFiles = skipFiles;
    }

    @Override
    @NotNull
    public final List find(String path, int i) {
        List result;
        List files;
        int separatorIndex;
        // Either the platform separator or '/' counts, whichever occurs last. Input without any
        // separator yields no suggestions.
        if ((separatorIndex = Math.max(path.lastIndexOf(File.separatorChar),
                path.lastIndexOf('/'))) >= 0) {
            String relativeDir;
            File dir;
            // The directory part keeps its trailing separator. An absolute part is used directly,
            // and relativeDir is set to null so that results show absolute paths. A relative part
            // is resolved through the PathMapper and gives nothing if the result is still not
            // absolute.
            if ((dir = new File(relativeDir = path.substring(0, separatorIndex + 1))).isAbsolute()) {
                relativeDir = null;
            } else if (!(dir = this.source.toFile(relativeDir))
                    .isAbsolute()) {
                List list = Collections.emptyList();
                if (list != null) {
                    return list;
                }
            }

            files = FileUtils2.listChildren(dir);
            String prefix = path.substring(separatorIndex + 1).toLowerCase();
            this.filterByPrefix(prefix, files);
            File file;
            String name;
            // A single match whose name already equals the typed rest, ignoring case, means the
            // input is complete, so nothing is offered.
            if (files.size() == 1 && (name = (file = (File) files.iterator().next()).getName())
                    .equalsIgnoreCase(prefix)) {
                List list = Collections.emptyList();
                if (list != null) {
                    return list;
                }
            }

            if (!files.isEmpty()) {
                result = new ArrayList(files.size());
                Iterator iterator = files.iterator();

                while (iterator.hasNext()) {
                    File entry = file = (File) iterator.next();
                    File candidate = file;
                    boolean isDirectory;
                    if (file.isDirectory()) {
                        isDirectory = true;
                    } else {
                        String candidateName;
                        // on macOS, application bundles are offered like directories
                        isDirectory = Platform.isMacOs() && (candidateName = candidate.getName())
                                .lastIndexOf(".app") > 0;
                    }

                    boolean directory = isDirectory;
                    File current = entry;
                    boolean dimmed;
                    // Hidden entries are always dimmed, and with skipFiles set, plain files are
                    // dimmed too.
                    if (entry.isHidden()) {
                        dimmed = true;
                    } else {
                        dimmed = this.skipFiles && current.isFile();
                    }

                    String dirPrefix = relativeDir;
                    boolean asDirectory = directory;
                    File item = entry;
                    PathCompleter completer = this;
                    String itemName = item.getName();
                    char separator = File.separatorChar;
                    String itemPath = item.getAbsolutePath();
                    // relative input keeps its relative form with '/' separators
                    if (dirPrefix != null) {
                        // Example: the input docs/re gives relativeDir docs/ and prefix re. A file
                        // readme.txt then becomes docs/readme.txt, and a directory reports becomes
                        // docs/reports/.
                        itemPath = dirPrefix + itemName;
                        separator = '/';
                    }

                    // Directories get a trailing separator so that the next completion can
                    // continue inside them. On macOS the same applies to names containing .app
                    // after their first character.
                    String completion = asDirectory ? itemPath + separator : itemPath;
                    result.add(new BracketedText(asDirectory, dimmed, completion, itemName));
                }

                Collections.sort(result, new EntryComparator(this));
                return result;
            }

            files = Collections.emptyList();
            if (files != null) {
                result = files;
                return result;
            }
        } else {
            files = Collections.emptyList();
            if (files != null) {
                return files;
            }
        }

        throw new IllegalStateException("@NotNull method must not return null");
    }

    public final void attach(@NotNull Text text) {
        TextWidgetAdapter adapter;
        // The key mask passed to the handler is the stroke's modifiers combined with its key code
        // by bitwise OR.
        new CompletionRowHandler(adapter = new TextWidgetAdapter(text), this, defaultCache.getModifiers() | defaultCache.getKeyCode(),
                adapter);
    }

    /**
     * Removes in place each file whose lower-cased name does not start with prefix. The caller
     * lower-cases prefix, and an empty prefix keeps all files.
     */
    private void filterByPrefix(String prefix, Collection files) {
        Iterator iterator = files.iterator();

        while (true) {
            File file;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                file = (File) iterator.next();
            }
            while (prefix.length() == 0 || file.getName().toLowerCase().startsWith(prefix));

            iterator.remove();
        }
    }
}
