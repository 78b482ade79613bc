/*
 * Keeps two most-recent-first lists, one of compared file or directory pairs and one of merged
 * file triples, and stores both in one XML document. load and save go through XmlUtils with the
 * registry from createConfig, which gives each class an element name, and XmlUtils calls back into
 * read and write for each object. Each add method first removes any entry that isSame as the new
 * one, inserts the new one at the front, then trims the list to the limit. Callers get read-only
 * views and change the lists only through the add and remove methods.
 */
package nortania;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The recently compared file and directory pairs and the recently merged files, stored in
 * history.xml. The most recent entry comes first.
 */
public final class FileHistory implements Persistable {
    private static final AppLogger LOG = LogManager.getLogger("sc.settings");

    /**
     * A corrupt file is quarantined and a missing one only logged; in both cases an empty history
     * is returned.
     */
    @NotNull
    public static FileHistory load(@NotNull File configFile, @NotNull Set hideObjects) {
        try {
            // The registry builds each element as its class, and the root, named "History" by
            // save, is cast back to this type.
            return (FileHistory) XmlUtils.readObjectFromXml(XmlUtils.readXml(configFile), createConfig(), LoggingErrorHandler.getInstance());
        } catch (StorageException | XmlException e) {
            GuiUtils.quarantineCorruptFile(e, configFile, LOG, hideObjects);
        } catch (FileNotFoundException e) {
            LOG.warn("File '" + configFile + "' not found. It will be created automatically. Details: " + e.getMessage());
        }
        return new FileHistory();
    }

    private final List compareEntries = new ArrayList();
    private final List mergeEntries = new ArrayList();

    public void save(@NotNull File configFile) throws IOException {
        try {
            XmlUtils.saveXml(XmlUtils.writeXml(this, "History", createConfig()), configFile, "UTF-8");
        } catch (StorageException e) {
            // A StorageException becomes unchecked here, while an IOException from writing the
            // file still reaches the caller.
            throw new WrappedRuntimeException(e);
        }
    }

    /**
     * Adds a compared pair as the most recent entry; a pair of directories makes a directory
     * entry. At most limit entries of its kind are kept.
     */
    public void addCompareEntry(@NotNull File left, @NotNull File right, int limit) {
        // The kind comes from the left side only, so a left path that does not exist gives a file
        // entry.
        final FilePairSettings entry = new FilePairSettings(left, right, left.isDirectory());
        int count = 0;
        for (Iterator it = compareEntries.iterator(); it.hasNext(); ) {
            final FilePairSettings other = (FilePairSettings) it.next();
            // isSame compares the kind and both files, so comparing the same pair again moves it
            // to the front rather than listing it twice.
            if (other.isSame(entry)) {
                it.remove();
            }
        }
        compareEntries.add(0, entry);
        for (Iterator it = compareEntries.iterator(); it.hasNext(); ) {
            final FilePairSettings other = (FilePairSettings) it.next();
            // Only entries of the new entry's kind are counted, so file entries never push out
            // directory entries or the reverse. With a limit of 2 and three directory entries
            // after the insert, the third one is removed. With a limit of 0, the new entry itself
            // counts as 1 and is removed.
            if (other.isDirectory() == entry.isDirectory() && ++count > limit) {
                it.remove();
            }
        }
    }

    /**
     * Adds merged files as the most recent entry; at most limit entries are kept.
     */
    public void addMergeEntry(@NotNull File left, @NotNull File right, @NotNull File merge, int limit) {
        final MergeEntry entry = new MergeEntry(left, right, merge);
        for (Iterator it = mergeEntries.iterator(); it.hasNext(); ) {
            if (((MergeEntry) it.next()).isSame(entry)) {
                it.remove();
            }
        }
        mergeEntries.add(0, entry);
        // Math.max turns a negative limit into 0, and then the loop empties the list, new entry
        // included.
        while (mergeEntries.size() > Math.max(limit, 0)) {
            mergeEntries.remove(mergeEntries.size() - 1);
        }
    }

    @NotNull
    public List getCompareEntries() {
        // This wraps the live list, so the view shows later changes made through this object.
        return Collections.unmodifiableList(compareEntries);
    }

    @NotNull
    public List getMergeEntries() {
        return Collections.unmodifiableList(mergeEntries);
    }

    public void removeCompareEntries(@NotNull Collection entries) {
        compareEntries.removeAll(entries);
    }

    public void removeMergeEntries(@NotNull Collection entries) {
        mergeEntries.removeAll(entries);
    }

    private static ObjectNameRegistry createConfig() {
        final CreatorRegistry registry = new CreatorRegistry();
        // These names are the element names in the file; "History" must match the root name that
        // save writes.
        registry.register("History", FileHistory.class, FileHistory::new);
        registry.register("CompareEntry", FilePairSettings.class, FilePairSettings::new);
        registry.register("MergeEntry", MergeEntry.class, MergeEntry::new);
        return registry;
    }

    @Override
    public void write(@NotNull ValueWriter writer) {
        // These keys must match the ones read back in read, or a saved list is not found again.
        writer.setCollectionInFull("compareEntries", compareEntries);
        writer.setCollectionInFull("mergeEntries", mergeEntries);
    }

    @Override
    public void read(@NotNull ValueReader reader) throws StorageException {
        reader.getCollectionOrDefault("compareEntries", compareEntries);
        reader.getCollectionOrDefault("mergeEntries", mergeEntries);
    }
}
