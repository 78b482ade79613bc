/*
 * Receives the path being previewed, then null when the preview ends.
 */
package nortania;

public interface PreviewSink {
    void accept(RepoPath p0);
}
