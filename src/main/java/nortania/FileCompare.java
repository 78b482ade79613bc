/*
 * Holds one file and its encoding so the file can be read into lines and written back. The
 * line-ending codec is made lazily from the EncodingSpec and cached, and readEntries stores the
 * detected line ending in mode. compareWith passes that codec and mode to the line-separator
 * dialog, with FileSaveListener writing the lines and CallbackRunner reporting failure. If
 * readEntries was not called first, mode is still UNKNOWN when the dialog opens.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileCompare {
    static final AppLogger fileKey = LogManager.getLogger("nortania.file.compare");
    private final File file;
    private final EncodingSpec factory;
    private LineEndingSource cachedContext;
    private LineEnding mode;

    public FileCompare() {
        this.mode = LineEnding.UNKNOWN;
        this.file = null;
        this.factory = EncodingSpec.ofDefault();
    }

    public FileCompare(File file, @NotNull EncodingSpec factory) {
        this.mode = LineEnding.UNKNOWN;
        this.file = file;
        this.factory = factory;
    }

    /**
     * Copies the other instance's encoding, cached codec and detected line ending, so a copy for
     * another path keeps them without reading the file again; the first mode assignment is
     * overwritten.
     */
    public FileCompare(File file, @NotNull FileCompare other) {
        this.mode = LineEnding.UNKNOWN;
        this.file = file;
        this.factory = other.factory;
        this.cachedContext = other.cachedContext;
        this.mode = other.mode;
    }

    public final File getFile() {
        return this.file;
    }

    public final boolean exists() {
        return this.file != null && this.file.isFile();
    }

    /**
     * Needs a non-null file, since target.getName() is called here.
     */
    public final void compareWith(LineList content, DialogOwner errorSink, CallbackBase callback) {
        File target = this.file;
        LineEndingSource context = this.getContext();
        LineSeparatorDialog.show(this.mode, context, null, target.getName(), errorSink, new FileSaveListener(this, context, target, content, callback, errorSink), new CallbackRunner(this, callback));
    }

    @Nullable
    public final List readEntries(ProgressMonitor monitor) throws IOException {
        // Returns null rather than an empty list when there is no file or the path is not a
        // regular file, such as a directory.
        if (this.file != null && this.file.isFile()) {
            monitor.report(DialogStrings.appendSpacedEllipsis(new StringBuilder("Reading file '").append(this.file.getAbsolutePath()).append("'").toString()));
            ParseResult result = ParseResult.parse(this.file, this.getContext());
            // The detected line ending is kept so a later compareWith starts from it.
            this.mode = result.getFileInfo();
            return result.getLines();
        } else {
            return null;
        }
    }

    private LineEndingSource getContext() {
        // The codec is made once and then shared by reading, writing and any copies made after
        // this call.
        if (this.cachedContext == null) {
            this.cachedContext = this.factory.createCodec();
        }

        return this.cachedContext;
    }
}
