/*
 * Holds a build's details: an optional build number, a required build date and a required display
 * version, all fixed at construction. The constructor rejects a null date or version, so the
 * getters' null checks do not fail for a constructed instance.
 */
package nortania;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class BuildInfo3 {
    private final Integer buildNumber;
    private final Date buildDate;
    private final String displayVersion;

    private BuildInfo3(Integer buildNumber, @NotNull Date buildDate, @NotNull String displayVersion) {
        if (buildDate == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (displayVersion == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.buildNumber = buildNumber;
        this.buildDate = buildDate;
        this.displayVersion = displayVersion;
    }

    /**
     * AppFiles.loadBuildInfo leaves this null for a missing resource or a non-positive number.
     */
    public Integer getBuildNumber() {
        return this.buildNumber;
    }

    @NotNull
    public Date getBuildDate() {
        Date date = this.buildDate;
        if (date == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return date;
    }

    @NotNull
    public String getDisplayVersion() {
        String version = this.displayVersion;
        if (version == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return version;
    }

    /**
     * AppFiles.loadBuildInfo builds instances here, and delegating applies the same null checks.
     */
    BuildInfo3(Integer buildNumber, Date buildDate, String displayVersion, BuildInfo3 ignored) {
        this(buildNumber, buildDate, displayVersion);
    }
}
