/*
 * Starts loading the three files once unsaved changes have been handled. It builds a
 * MergeStateFactory that offers auto-merge and resets the view, then passes it to the controller's
 * settings.handle.
 */
package nortania;

final class SaveFilesCallback extends CallbackBase {
    private FileCompare left;
    private FileCompare right;
    private FileCompare merge;
    private MergeController controller;

    SaveFilesCallback(MergeController controller, FileCompare leftFile, FileCompare rightFile,
            FileCompare mergeFile) {
        super();
        this.controller = controller;
        this.left = leftFile;
        this.right = rightFile;
        this.merge = mergeFile;
    }

    @Override
    public final void onSuccess() {
        TaskFactory setup = new MergeStateFactory(controller, left, right, merge, true, true);
        controller.settings.handle(setup);
    }
}
