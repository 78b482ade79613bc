package nortania;

/**
 * Shows the position reported by a diff view in a form row.
 */
public final class ViewSyncHandler {
    TextControl source;

    public final void attachSource(FormBuilder formBuilder) {
        // Sample text gives the row its minimum width
        this.source = formBuilder.addLabelRow(formatKey(99999, 999));
    }

    public final void register(DiffView diffView) {
        diffView.addStatusListener(new SyncCallback(this));
    }

    /**
     * Joins both ends with a colon, so start 12 and end 40 give "12:40"; the label shows one-based
     * lines.
     */
    static String formatKey(int start, int end) {
        return start + ":" + end;
    }
}
