/*
 * Holds one immutable update-index entry, built by UpdateIndex.read from a tab-separated line: a
 * file name, a label and a download URL.
 */
package nortania;

import java.net.URL;

import org.jetbrains.annotations.NotNull;

final class IndexEntry {
    @NotNull
    private final String name;
    @NotNull
    private final String label;
    @NotNull
    private final URL url;

    /**
     * Each null argument is rejected with an IllegalArgumentException that names its position, 0
     * to 2. This keeps the getters' null checks from firing for instances built here.
     */
    public IndexEntry(@NotNull String name, @NotNull String label, @NotNull URL url) {
        if (name == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (label == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (url == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            this.name = name;
            this.label = label;
            this.url = url;
        }
    }

    /**
     * Re-checks the field before returning and throws IllegalStateException if it is null.
     * getLabel and getUrl apply the same check to their fields.
     */
    @NotNull
    public final String getName() {
        String value = this.name;
        if (value == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return value;
        }
    }

    @NotNull
    public final String getLabel() {
        String value = this.label;
        if (value == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return value;
        }
    }

    /**
     * This URL is built by read from the third tab-separated field of the index line.
     */
    @NotNull
    public final URL getUrl() {
        URL value = this.url;
        if (value == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return value;
        }
    }
}
