/*
 * Drives a three-pane merge of left, right and merge files, holding each side's FileCompare, path
 * field and modification tracker. Opening goes through confirmThenRun, which offers to save
 * unsaved changes; SaveFilesCallback then hands a MergeStateFactory to the task runner, which
 * reads the files, and MergeApplyAction installs the result. Saving goes through saveSide, which
 * writes straight to a writable file or asks for a path first; ResolveCallback then snapshots the
 * tracker. createControl must run before any method that uses view, the path fields or the
 * trackers.
 */
package nortania;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.sync.gui.SwtUi;

final class MergeController implements CompareAction {
    /**
     * Read once, when the class loads, from the merge.autoMerge system property, defaulting to
     * false. MergeApplyAction requires it before offering an auto-merge.
     */
    static final boolean AUTO_MERGE = SystemProperties.getBoolean("merge.autoMerge", false);
    final DialogOwner parentShell;
    private final MergeSettings mergeSettings;
    final TaskCallback settings;
    private final SettingsProvider3 settingsProvider;
    final Refreshable listener;
    private final CompareModel history;
    /**
     * The view, the three path fields and the trackers stay null until createControl.
     * MergeEditorPane assigns the path fields while the view is being built.
     */
    AbstractMergePanel view;
    private ModificationTracker leftTracker;
    private ModificationTracker rightTracker;
    private ModificationTracker mergeTracker;
    TextInput leftEditor;
    TextInput rightEditor;
    TextInput mergeEditor;
    /**
     * These start as empty FileCompare objects. Loads and Save As replace them with new objects.
     */
    FileCompare leftFile;
    FileCompare rightFile;
    FileCompare mergeFile;
    /**
     * Set by MergeStateFactory.create and handed to the view by MergeApplyAction.
     */
    DiffDocument mergeResult;

    public MergeController(MergeSettings mergeSettings, TaskCallback settings, SettingsProvider3 settingsProvider,
            DialogOwner parentShell, Refreshable listener) {
        this.leftFile = new FileCompare();
        this.rightFile = new FileCompare();
        this.mergeFile = new FileCompare();
        if (mergeSettings == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (settings == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (settingsProvider == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (parentShell == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        this.mergeSettings = mergeSettings;
        this.settings = settings;
        this.settingsProvider = settingsProvider;
        this.listener = listener;
        this.parentShell = parentShell;
        this.history = new CompareModel();
    }

    @Override
    public final boolean isEnabled() {
        // Enabled as soon as any one side has a file, for example only a merge file.
        return leftFile.getFile() != null || rightFile.getFile() != null || mergeFile.getFile() != null;
    }

    @Override
    public final void execute() {
        // Reload: new FileCompare objects for the same files and encodings, so the load reads all
        // three from disk again instead of keeping the shown lines.
        openFiles(new FileCompare(leftFile.getFile(), leftFile), new FileCompare(rightFile.getFile(), rightFile),
                new FileCompare(mergeFile.getFile(), mergeFile));
    }

    public final ModificationTracker getLeftModel() {
        return leftTracker;
    }

    public final ModificationTracker getRightModel() {
        return rightTracker;
    }

    public final ModificationTracker getMergeModel() {
        return mergeTracker;
    }

    public final void applyEdit(ChangeListener4 edit) {
        leftTracker.setListener(edit);
        rightTracker.setListener(edit);
        mergeTracker.setListener(edit);
    }

    /**
     * True when any one side has changed since its tracker's last snapshot, which ResolveCallback
     * takes after each save.
     */
    public final boolean hasUnsavedChanges() {
        return leftTracker.isChanged() || rightTracker.isChanged() || mergeTracker.isChanged();
    }

    public final CompareModel getHistory() {
        return history;
    }

    public final DialogOwner getParentShell() {
        return parentShell;
    }

    public final AbstractMergePanel getView() {
        return view;
    }

    /**
     * Locks or unlocks the three path fields together with the view's text.
     */
    public final void setEditable(boolean value) {
        leftEditor.setEnabled(value);
        rightEditor.setEnabled(value);
        mergeEditor.setEnabled(value);
        view.setWritable(value);
    }

    /**
     * MergeStateFactory calls these getters to restore the previous file when a read fails.
     */
    public final FileCompare getLeftFile() {
        FileCompare file;
        if ((file = leftFile) == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return file;
        }
    }

    public final FileCompare getRightFile() {
        FileCompare file;
        if ((file = rightFile) == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return file;
        }
    }

    public final FileCompare getMergeFile() {
        FileCompare file;
        if ((file = mergeFile) == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return file;
        }
    }

    public final Control createControl(Composite parent) {
        // Building the view calls MergeEditorPane's create methods, which assign leftEditor,
        // mergeEditor and rightEditor. The trackers are attached to the three panes afterwards.
        view = new MergeEditorPane(this, parent, MergeMode.LEFT_MERGE_RIGHT, true, new NoOpListener(), settingsProvider,
                settingsProvider.getFocusModeSource(), mergeSettings);
        leftTracker = new ModificationTracker(view.getLeftPane());
        rightTracker = new ModificationTracker(view.getRightPane());
        mergeTracker = new ModificationTracker(view.getMiddlePane());
        return view.getControl();
    }

    public final void refreshView() {
        view.refresh();
    }

    /**
     * The third argument becomes the merge (middle) file. Unsaved changes are offered for saving
     * first. The load then starts in SaveFilesCallback, offering auto-merge and resetting the
     * view.
     */
    public final void openFiles(FileCompare leftFile, FileCompare rightFile, FileCompare ancestorFile) {
        if (leftFile == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (rightFile == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (ancestorFile == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        CallbackBase callback = new SaveFilesCallback(this, leftFile, rightFile, ancestorFile);
        confirmThenRun(callback);
    }

    /**
     * A null cursor restores the control's default cursor.
     */
    public final void setWaitCursor(boolean wait) {
        Control control;
        (control = view.getControl()).setCursor(wait ? control.getDisplay().getSystemCursor(SWT.CURSOR_WAIT) : null);
    }

    /**
     * Opens a new file for the side selected in the view. If that side has unsaved edits, the user
     * is first asked to save or discard; otherwise the open chooser runs directly.
     */
    public final void save() {
        Boolean side = view.getMergeChoice();
        // Example: a null choice picks mergeFile and mergeTracker, and the prompt reads "Do you
        // want to save merge changes?".
        FileCompare target = (FileCompare) pick(side, leftFile, rightFile, mergeFile);
        File file = target.getFile();
        OpenFileTask2 task = new OpenFileTask2(this, side, file, target);
        ModificationTracker tracker;
        if (!(tracker = (ModificationTracker)pick(side, leftTracker, rightTracker, mergeTracker)).isChanged()) {
            SwtUi.runInSwtThread(task, false);
            return;
        }

        ChoiceDialog dialog;
        (dialog = ChoiceDialog.create("Open", new StringBuilder("Do you want to save ").append((String) pick(side, "left", "right", "merge")).append(" changes?").toString(),
                new StringBuilder("Press ").append(DialogStrings.getCancel()).append(" to abort.").toString(), "Save", "Discard",
                true, true, parentShell)).show(task);
    }

    /**
     * Saves the selected side even if it is unchanged. It uses the side's file when that is
     * writable and prompts for a path otherwise.
     */
    public final void openLeft() {
        SwtUi.checkSwtThread();
        saveSide(view.getMergeChoice(), false, CallbackBase.NOOP);
    }

    /**
     * Save As for the selected side: it always prompts for a path, even when the current file is
     * writable.
     */
    public final void openRight() {
        SwtUi.checkSwtThread();
        Boolean side = view.getMergeChoice();
        FileCompare file = (FileCompare) pick(side, leftFile, rightFile, mergeFile);
        promptAndSave(side, file,
                (LineSource) pick(side, view.getLeftLines(), view.getRightLines(), view.getMiddleLines()),
                (ModificationTracker)pick(side, leftTracker, rightTracker, mergeTracker), CallbackBase.NOOP);
    }

    /**
     * Saves every changed side in the order left, right, merge, with a no-op as the final step.
     */
    public final void closeAll() {
        SwtUi.checkSwtThread();
        reload(CallbackBase.NOOP);
    }

    /**
     * Runs the callback at once when nothing is unsaved. Otherwise the Save choice saves all
     * changed sides before the callback runs (through SaveConfirmTask and DeferredClose), and
     * Discard runs it without saving.
     */
    public final void confirmThenRun(CallbackBase callback) {
        SwtUi.checkSwtThread();
        if (!hasUnsavedChanges()) {
            callback.onSuccess();
            return;
        }
        ChoiceDialog dialog;
        (dialog = ChoiceDialog.create("Save", "Do you want to save changes?", "When selecting Discard all changes will be lost.", "Save",
                "Discard", true, true, parentShell)).show(new SaveConfirmTask(this, callback));
    }

    // Picks the value for a side: left when true, right when false, merge when null.
    static Object pick(Boolean active, Object ifLeft, Object ifRight, Object ifMerge) {
        return active == null ? ifMerge : (active ? ifLeft : ifRight);
    }

    /**
     * Saves left first; ReloadCallback then saves right and then merge.
     */
    void reload(CallbackBase callback) {
        saveSide(true, true, new ReloadCallback(this, false, new ReloadCallback(this, null, callback)));
    }

    /**
     * With checkModified set, an unchanged side goes straight to the callback. A changed side is
     * written to its file when that file is set, is not a directory and can be written. A side
     * whose file is unset, missing, a directory or read-only gets a chooser; File.canWrite is
     * false for missing files.
     */
    void saveSide(Boolean active, boolean checkModified, CallbackBase callback) {
        ModificationTracker tracker = (ModificationTracker)pick(active, leftTracker, rightTracker, mergeTracker);
        if (checkModified && !tracker.isChanged()) {
            callback.onSuccess();
            return;
        }
        LineSource source = (LineSource)pick(active, view.getLeftLines(), view.getRightLines(), view.getMiddleLines());
        FileCompare file = (FileCompare)pick(active, leftFile, rightFile, mergeFile);
        File existing;
        if ((existing = file.getFile()) != null && !existing.isDirectory() && existing.canWrite()) {
            saveFile(file, source, tracker, callback);
            return;
        }
        promptAndSave(active, file, source, tracker, callback);
    }

    /**
     * The chosen path goes to FileChosenListener, which switches the side to the new file before
     * writing.
     */
    private void promptAndSave(Boolean active, FileCompare file, LineSource source, ModificationTracker tracker, CallbackBase callback) {
        FileChooser chooser;
        (chooser = FileChooser.forSave(null, null, new StringBuilder("Save ").append((String)pick(active, "Left", "Right", "Merge")).append(" File").toString()))
                .choose(null, parentShell, new FileChosenListener(this, file, active, source, tracker, callback));
    }

    void saveFile(FileCompare file, LineSource source, ModificationTracker tracker, CallbackBase callback) {
        // The lines are handed to file.compareWith with a ResolveCallback. On success it snapshots
        // the tracker, refreshes the listener and continues the chain; a failure is passed on
        // unchanged.
        file.compareWith(source.getLines(), parentShell, new ResolveCallback(this, tracker, callback));
    }

    static void bindFile(TextInput editor, FileCompare file) {
        // An unset file clears the field; otherwise the field shows the abbreviated path.
        File realFile = file.getFile();
        editor.setText(realFile != null ? PathMapper2.abbreviate(realFile) : null);
    }
}
