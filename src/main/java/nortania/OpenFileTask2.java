/*
 * Replaces one side of the merge with a file the user chooses. As a dialog result handler, its
 * primary choice saves that side and then continues through ContinueCallback, and its secondary
 * choice goes straight on. run shows the open chooser starting at the side's current file, and
 * accept loads the chosen file.
 */
package nortania;

import java.io.File;

import com.miratra.sync.gui.SwtUi;

final class OpenFileTask2 extends TwoWayResultDispatcher implements Runnable, Consumer {
    /**
     * true means left, false right and null merge, as in MergeController.pick.
     */
    private Boolean side;
    private File file;
    private FileCompare target;
    private MergeController controller;

    OpenFileTask2(MergeController controller, Boolean side, File file, FileCompare target) {
        super();
        this.controller = controller;
        this.side = side;
        this.file = file;
        this.target = target;
    }

    @Override
    protected final void onPrimary() {
        // checkModified is true, so an unchanged side goes straight on to the chooser.
        controller.saveSide(side, true, new ContinueCallback(this));
    }

    @Override
    protected final void onSecondary() {
        // Runs this task's run on the SWT thread, which opens the chooser.
        SwtUi.runInSwtThread(this, false);
    }

    @Override
    public final void run() {
        FileChooser chooser;
        (chooser = FileChooser.forOpen(null, null, new StringBuilder("Open ").append((String)MergeController.pick(side, "Left", "Right", "Merge")).append(" File").toString()))
                .choose(file, controller.parentShell, this);
    }

    @Override
    public final void accept(Object obj) {
        File file = (File)obj;
        if (file == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The new FileCompare is built from the side's previous one.
        FileCompare newFile = new FileCompare(file, target);
        // Only the chosen side gets the new file. For example, side false passes the current left
        // and merge files, so MergeStateFactory rereads only the right side. Auto-merge is not
        // offered and the view is not reset.
        MergeStateFactory factory = new MergeStateFactory(controller,
                (FileCompare)MergeController.pick(side, newFile, controller.leftFile, controller.leftFile),
                (FileCompare)MergeController.pick(side, controller.rightFile, newFile, controller.rightFile),
                (FileCompare)MergeController.pick(side, controller.mergeFile, controller.mergeFile, newFile),
                false, false);
        controller.settings.handle(factory);
    }
}
