/*
 * Holds the settings for one compare run: a filter, a quick-compare flag, an optional file-age
 * threshold, and two flags for end-of-line inspection and line-based change evaluation. write
 * stores each field under a fixed key. read loads the same keys, passing the current field value
 * as the fallback argument, so the defaults declared on the fields carry through a read.
 * readLegacy loads only the filter, and from a different key. getFilter creates the filter on
 * first use, so callers of the getter get a non-null object even when the field is still null.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class CompareOptions implements Persistable {

    private FilterSettings filter;

    private boolean quickCompare;
    private boolean useFileAgeThreshold;
    /**
     * Defaults to 365. The setter accepts any int without a range check, and the value is only
     * stored and persisted here.
     */
    private int fileAgeThreshold = 365;

    private boolean inspectEOLForChangeOverview = true;

    private boolean evaluateLineBasedChanges = true;

    public final boolean isInspectEOLForChangeOverview() {
        return inspectEOLForChangeOverview;
    }

    public final void setInspectEOLForChangeOverview(boolean inspectEOLForChangeOverview) {
        this.inspectEOLForChangeOverview = inspectEOLForChangeOverview;
    }

    /**
     * Lazy creation. The field stays null until this getter runs or a read fills it, which matters
     * for write below.
     */
    public final FilterSettings getFilter() {
        if (filter == null) {
            filter = new FilterSettings();
        }
        return filter;
    }

    public final boolean isQuickCompare() {
        return quickCompare;
    }

    public final void setQuickCompare(boolean quickCompare) {
        this.quickCompare = quickCompare;
    }

    public final boolean isUseFileAgeThreshold() {
        return useFileAgeThreshold;
    }

    public final void setUseFileAgeThreshold(boolean useFileAgeThreshold) {
        this.useFileAgeThreshold = useFileAgeThreshold;
    }

    public final int getFileAgeThreshold() {
        return fileAgeThreshold;
    }

    public final void setFileAgeThreshold(int fileAgeThreshold) {
        this.fileAgeThreshold = fileAgeThreshold;
    }

    public final boolean isEvaluateLineBasedChanges() {
        return evaluateLineBasedChanges;
    }

    public final void setEvaluateLineBasedChanges(boolean evaluateLineBasedChanges) {
        this.evaluateLineBasedChanges = evaluateLineBasedChanges;
    }

    /**
     * Reads the filter from the key "ignoreList" instead of "filter", with null as the fallback,
     * and leaves every other field untouched.
     */
    public final void readLegacy(ValueReader reader) throws StorageException {
        filter = (FilterSettings) reader.getPersistable("ignoreList", null);
    }

    @Override
    public final void write(@NotNull ValueWriter writer) {
        // Writes the raw field rather than getFilter(), so this can pass null if the filter was
        // never requested or read.
        writer.setPersistable("filter", filter);
        writer.setBoolean("quickCompare", quickCompare);
        writer.setBoolean("useFileAgeThreshold", useFileAgeThreshold);
        writer.setInt("fileAgeThreshold", fileAgeThreshold);

        writer.setBoolean("inspectEOLForChangeOverview", inspectEOLForChangeOverview);

        writer.setBoolean("evaluateLineBasedChanges", evaluateLineBasedChanges);
    }

    @Override
    public final void read(@NotNull ValueReader reader) throws StorageException {
        // Each fallback is the current value, so a store missing a key keeps that field as it was
        // (for example fileAgeThreshold stays 365).
        filter = (FilterSettings) reader.getPersistable("filter", filter);
        quickCompare = reader.getBoolean("quickCompare", quickCompare);
        useFileAgeThreshold = reader.getBoolean("useFileAgeThreshold", useFileAgeThreshold);
        fileAgeThreshold = reader.getInt("fileAgeThreshold", fileAgeThreshold);

        inspectEOLForChangeOverview = reader.getBoolean("inspectEOLForChangeOverview", inspectEOLForChangeOverview);

        evaluateLineBasedChanges = reader.getBoolean("evaluateLineBasedChanges", evaluateLineBasedChanges);
    }

}
