/*
 * Receives the file chosen in the save dialog and writes the diff into it as HTML, using the
 * model's palette and tab settings.
 */
package nortania;

import java.io.File;
import java.io.IOException;

final class HtmlExportCallback implements Consumer {
    HtmlExportCallback(String leftName, String rightName, DiffView model, DialogOwner owner) {
        this.leftName = leftName;
        this.rightName = rightName;
        this.model = model;
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        if (obj == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            File file = (File)obj;

            try {
                HtmlDiffWriter output = new HtmlDiffWriter(file, this.leftName, this.rightName, this.model.getPalette(), this.model.getTabs());
                output.enableWrapping(120);
                // The model pushes its lines into the writer, and finish runs only after every
                // line has been visited.
                this.model.visitLines(output);
                output.finish();
            } catch (IOException e) {
                // Only an IOException is caught. It is shown to the user as an info message with
                // the file's absolute path and the exception message, tied to the owner. Any other
                // exception propagates.
                DialogButtonBuilder.postInfoMessage("Export as HTML-File", "While writing the file\n" + file.getAbsolutePath() + "\nan error occurred.", "Details: " + e.getMessage(), false, this.owner);
            }

        }
    }

    private String leftName;
    private String rightName;
    private DiffView model;
    private DialogOwner owner;
}
