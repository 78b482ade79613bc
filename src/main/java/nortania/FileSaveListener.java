/*
 * Writes the edited lines to the target file once a line separator has been chosen, then tells the
 * callback whether the write succeeded.
 */
package nortania;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Writer;

import org.jetbrains.annotations.NotNull;

final class FileSaveListener implements Consumer {
    private LineEndingSource context;
    private File target;
    private LineList contentSource;
    private CallbackBase callback;
    private DialogOwner errorSink;

    FileSaveListener(FileCompare file, LineEndingSource context, File target, LineList contentSource, CallbackBase callback, DialogOwner errorSink) {
        this.context = context;
        this.target = target;
        this.contentSource = contentSource;
        this.callback = callback;
        this.errorSink = errorSink;
    }

    @Override
    public final void accept(@NotNull Object mode) {
        LineSeparator separator = (LineSeparator) mode;
        try {
            try (Writer writer = this.context.createWriter(new FileOutputStream(this.target))) {
                GuiUtils.writeLines(this.contentSource, writer, separator);
            }

            this.callback.onSuccess();
        } catch (IOException e) {
            FileCompare.fileKey.errorException(e.getMessage(), e);
            ErrorReporter.reportIoErrorLater(e, this.errorSink);
            this.callback.onFailure();
        }
    }
}
