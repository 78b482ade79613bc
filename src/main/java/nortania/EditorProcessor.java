/*
 * Operation applied to an editor that can stop the work by throwing SyncAbortException.
 */
package nortania;

public interface EditorProcessor {
    void process(EditorBase editor) throws SyncAbortException;
}
