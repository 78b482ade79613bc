/*
 * Handles the path picked in a Save As chooser. It wraps the path in a FileCompare built from the
 * side's old target, makes that the controller's file for the side, shows its path in the side's
 * field, and writes the side's lines to it.
 */
package nortania;

import java.io.File;

final class FileChosenListener implements Consumer {
    private FileCompare target;
    private Boolean side;
    private LineSource source;
    private ModificationTracker tracker;
    private CallbackBase callback;
    private MergeController controller;

    FileChosenListener(MergeController controller, FileCompare file, Boolean active, LineSource source, ModificationTracker tracker,
            CallbackBase callback) {
        this.controller = controller;
        this.target = file;
        this.side = active;
        this.source = source;
        this.tracker = tracker;
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        File file = (File)obj;
        if (file == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        FileCompare newFile = new FileCompare(file, target);
        // The side selects the slot as in MergeController.pick: null is merge, true is left and
        // false is right.
        if (side == null) {
            controller.mergeFile = newFile;
            MergeController.bindFile(controller.mergeEditor, newFile);
        } else if (side) {
            controller.leftFile = newFile;
            MergeController.bindFile(controller.leftEditor, newFile);
        } else {
            controller.rightFile = newFile;
            MergeController.bindFile(controller.rightEditor, newFile);
        }
        // The listener is refreshed as soon as the file is switched. The callback runs only after
        // the write, through the ResolveCallback that saveFile adds.
        controller.listener.refresh();
        controller.saveFile(newFile, source, tracker, callback);
    }
}
