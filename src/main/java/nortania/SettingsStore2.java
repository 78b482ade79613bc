/*
 * Persistable holder of update-check preferences: the update mode, names of info entries and
 * surveys already seen, the highest known build, the last known major release date, and when and
 * for which build the last check ran. UpdateCheckJob and NotifyResultsTask read it to decide what
 * to report. The write and read methods move every field through a ValueWriter or ValueReader
 * under fixed keys.
 */
package nortania;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class SettingsStore2 implements Persistable {
    private UpdateAction mode = UpdateAction.DOWNLOAD;
    private final Set knownInfos = new HashSet();
    private final Set knownSurveys = new HashSet();
    private int knownLatestBuild;
    private Date knownLatestMajorVersion;
    private Date prevCheckTime;
    private Integer checkedBuild;

    public final UpdateAction getMode() {
        // A null mode, which setMode or read may leave, is replaced with DOWNLOAD and kept, so
        // this never returns null.
        if (this.mode == null) {
            this.mode = UpdateAction.DOWNLOAD;
        }
        UpdateAction result = this.mode;
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    public final void setMode(UpdateAction mode) {
        this.mode = mode;
    }

    public final int getKnownLatestBuild() {
        return this.knownLatestBuild;
    }

    public final Date getKnownLatestMajorVersion() {
        // No stored date means the epoch, Date(0), which any real release date is after; that
        // default is kept in the field.
        if (this.knownLatestMajorVersion == null) {
            this.knownLatestMajorVersion = new Date(0L);
        }
        return this.knownLatestMajorVersion;
    }

    public final void addKnownInfo(String name) {
        this.knownInfos.add(name);
    }

    public final boolean isKnownInfo(String name) {
        return this.knownInfos.contains(name);
    }

    public final void addKnownSurvey(String name) {
        this.knownSurveys.add(name);
    }

    public final boolean isKnownSurvey(String name) {
        return this.knownSurveys.contains(name);
    }

    /**
     * Synchronized with markChecked so the time and build are read as the pair one call wrote.
     * Recent also needs the same build: a check at build 120 done 22 hours ago counts, but after
     * moving to build 121 it does not.
     */
    public final synchronized boolean isCheckedRecently(BuildInfo2 product) {
        if (product == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // a check counts as recent for 23 hours
        return this.prevCheckTime != null && this.checkedBuild != null && CompareUtils.nullSafeEquals(this.checkedBuild, product.getBuildNumber()) && this.prevCheckTime.getTime() + 82800000 > System.currentTimeMillis();
    }

    public final Date getPrevCheckTime() {
        return this.prevCheckTime;
    }

    public final synchronized void markChecked(BuildInfo2 product) {
        if (product == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // UpdateCheckJob calls this once the update data has loaded, whether or not any product
        // entry then matches.
        this.prevCheckTime = new Date();
        this.checkedBuild = product.getBuildNumber();
    }

    @Override
    public final void write(ValueWriter writer) {
        if (writer == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        writer.setString("mode", this.mode != null ? this.mode.getName() : null);
        writer.setInt("knownLatestBuild", this.knownLatestBuild);
        GuiUtils.setDateProperty(writer, "knownLatestMajorVersion", this.knownLatestMajorVersion);
        writer.setCollection("knownInfos", this.knownInfos);
        writer.setCollection("knownSurveys", this.knownSurveys);
        GuiUtils.setDateProperty(writer, "prevCheckTime", this.prevCheckTime);
        writer.setInt("checkedBuild", this.checkedBuild);
    }

    @Override
    public final void read(ValueReader reader) throws StorageException {
        if (reader == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The fallback handed to findMatchingProperty comes from a stored 'enabled' flag: true
        // gives DOWNLOAD, false or absent gives NONE.
        this.mode = (UpdateAction) GuiUtils.findMatchingProperty(reader, "mode", reader.getBoolean("enabled", false) ? UpdateAction.DOWNLOAD : UpdateAction.NONE, NamedConstant.listConstants(UpdateAction.class));
        // Each read below passes the field's current value as the default, so an absent key leaves
        // that field as it was; the two sets are handed to getCollection to fill.
        this.knownLatestBuild = reader.getInt("knownLatestBuild", this.knownLatestBuild);
        this.knownLatestMajorVersion = GuiUtils.getDateProperty(reader, "knownLatestMajorVersion", this.knownLatestMajorVersion);
        reader.getCollection("knownInfos", this.knownInfos);
        reader.getCollection("knownSurveys", this.knownSurveys);
        this.prevCheckTime = GuiUtils.getDateProperty(reader, "prevCheckTime", this.prevCheckTime);
        this.checkedBuild = reader.getInt("checkedBuild", this.checkedBuild);
    }

    public static ObjectNameRegistry createDescriptor() {
        CreatorRegistry result = new CreatorRegistry();
        // Registers UpdateAutoCheckSettingsFactory, which yields an empty SettingsStore2, under
        // the name 'UpdateAutoCheckSettings'.
        result.register("UpdateAutoCheckSettings", SettingsStore2.class, new UpdateAutoCheckSettingsFactory());
        return result;
    }
}
