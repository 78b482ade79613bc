/*
 * Keeps an ordered list of pattern lines. The list can be parsed from and rendered to
 * newline-separated text, saved and loaded through ValueWriter and ValueReader, and turned into an
 * ExclusionFilter. parseText and setEntries replace the list, while loadFrom adds to it.
 */
package nortania;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class PatternList {
    private final List<String> entries = new ArrayList<String>();

    public PatternList(final String str) {
        parseText(str);
    }

    public List<String> getEntries() {
        // Callers get a read-only view that also shows later changes to the list.
        return Collections.unmodifiableList(entries);
    }

    public void setEntries(List<String> patterns) {
        final Collection<String> list = entries;
        final Collection<String> ignore = patterns;
        list.clear();
        list.addAll(ignore);
    }

    public String toText() {
        final StringBuilder sb = new StringBuilder();
        for (final String filt : entries) {
            // Lines are joined with '\n' and no trailing newline. An empty list gives an empty
            // string, which parseText turns back into an empty list.
            if (sb.length() > 0) {
                sb.append('\n');
            }

            sb.append(filt);
        }

        return sb.toString();
    }

    public void parseText(final String str) {
        entries.clear();
        if (str != null) {
            final BufferedReader r = new BufferedReader(new StringReader(str));
            try {
                String l = r.readLine();
                while (l != null) {
                    // Each line is trimmed and blank lines are dropped, so lines "  a ", "", " b"
                    // yield [a, b]. A null argument leaves the list empty.
                    final String l2 = StringUtils.trimToNull(l);
                    if (l2 != null) {
                        entries.add(l2);
                    }
                    l = r.readLine();
                }
            }
            catch (final IOException wrapped) {
                // Reading from a StringReader does no real I/O, but the checked exception still
                // has to be handled and is rethrown unchecked.
                throw new WrappedRuntimeException(wrapped);
            }
            finally {
                try {
                    r.close();
                }
                catch (IOException ignored) {
                }
            }
        }
    }

    public ExclusionFilter createFilter() {
        // The filter copies the current entries, so later edits to this list don't change it.
        return new ExclusionFilter(entries);
    }

    public void saveTo(final ValueWriter data, final String k1) {
        data.setCollection(k1, entries);
    }

    public void loadFrom(final ValueReader data, final String k1, final String k2) throws StorageException {
        data.getCollection(k1, entries);
        if (k2 != null) {
            // When k2 is given, the definitions stored under it as DefinitionHolder objects are
            // appended after the entries read from k1.
            final Collection<DefinitionHolder> old = data.getCollectionOrDefault(k2, new ArrayList<DefinitionHolder>());
            if (old != null) {
                for (final DefinitionHolder holder : old) {
                    entries.add(holder.getDefinition());
                }
            }
        }
    }
}
