/*
 * Consumer that takes a File and wraps it in a new FileCompare built from the target FileCompare.
 * It makes that object the panel's file on the side chosen by replace, then asks the panel to
 * write it from the stored LineSource with the tracker and completion callback.
 */
package nortania;

import java.io.File;

final class FileSelectionCallback2 implements Consumer
{
    private FileCompare target;
    private CallbackBase onDone;
    private LineSource filter;
    private boolean replace;
    private ModificationTracker options;
    private DualFilePanel owner;

    FileSelectionCallback2(final DualFilePanel owner, final FileCompare file, final boolean b, final LineSource source, final ModificationTracker actionContext, final CallbackBase task) {
        super();
        this.owner = owner;
        this.target = file;
        this.replace = b;
        this.filter = source;
        this.options = actionContext;
        this.onDone = task;
    }

    @Override
    public final void accept(final Object value) {
        // Any value that is not a File fails this cast.
        final File file = (File) value;
        if (file == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final FileCompare selected = new FileCompare(file, this.target);
        // replace is setFile's side flag, which ContentLoader passes as true for the left file.
        // setFile runs before writeFile, so the panel already holds the new file when the write
        // starts.
        this.owner.setFile(selected, this.replace);
        this.owner.writeFile(selected, this.filter, this.options, this.onDone);
    }
}
