/*
 * Side-by-side editor for two files: each side has a FileCompare, a path label and a
 * ModificationTracker. createControl must run before the view, the labels or the trackers are
 * used, because they stay null until then; FilePanelFactory fills both labels while the view is
 * being built. Loads go through confirmDiscardAndRun, so unsaved edits are offered for saving
 * first. Saves go through saveSide, which asks for a path when there is no writable target and
 * otherwise passes the lines to the side's FileCompare. setFile swaps a side's FileCompare,
 * updates its label and calls updatable.update.
 */
package nortania;

import java.io.File;

import com.miratra.sync.gui.SwtUi;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class DualFilePanel implements CompareAction
	{
	private final SettingsProvider3 provider;
	final TaskCallback callback;
	private final CompareSettings settings;
	final Updatable updatable;
	final Runnable onChange;
	final DialogOwner owner;
	private final CompareModel model;
	DiffView view;
	private ModificationTracker rightTracker;
	private ModificationTracker leftTracker;
	TextInput leftLabel;
	TextInput rightLabel;

	/**
	 * Starts as an empty FileCompare rather than null, so getFile can be called before any file is
	 * loaded.
	 */
	FileCompare leftFile=new FileCompare();

	FileCompare rightFile=new FileCompare();

	public DualFilePanel(
			final @NotNull SettingsProvider3 provider,
			final @NotNull TaskCallback callback,
			final @NotNull CompareSettings settings,
			final @NotNull Updatable updatable,
			final @NotNull Runnable onChange,
			final @NotNull DialogOwner owner)
		{
		this.provider=provider;
		this.callback=callback;
		this.settings=settings;
		this.updatable=updatable;
		this.onChange=onChange;
		this.owner=owner;

		this.model=new CompareModel();
		}

	@Override
	public final boolean isEnabled()
		{
		// True as soon as either side has a file; with both sides empty there is nothing to
		// reload.
		if (this.leftFile.getFile()!=null||this.rightFile.getFile()!=null)
			return true;
		return false;
		}

	@Override
	public final void execute()
		{
		// Reload: new FileCompare objects for the same files and encodings, so the loader reads
		// both sides from disk again (it skips sides whose FileCompare is the one shown).
		loadFiles(new FileCompare(this.leftFile.getFile(), this.leftFile), new FileCompare(this.rightFile.getFile(), this.rightFile));
		}

	public final ModificationTracker getLeftState()
		{
		return this.leftTracker;
		}

	public final ModificationTracker getRightState()
		{
		return this.rightTracker;
		}

	/**
	 * Both trackers get the same listener. Needs createControl first, because the trackers are
	 * created there.
	 */
	public final void recordChange(final ChangeListener4 listener)
		{
		this.leftTracker.setListener(listener);
		this.rightTracker.setListener(listener);
		}

	public final boolean hasUnsavedChanges()
		{
		if (this.leftTracker.isChanged()||this.rightTracker.isChanged())
			return true;
		return false;
		}

	public final DiffView getView()
		{
		return this.view;
		}

	/**
	 * The flag is passed unchanged to setEnabled on both labels and to setEditable on the view.
	 */
	public final void setReadOnly(final boolean readOnly)
		{
		// Called with false while a load runs and with true after it (like MergeController.setEditable).
		this.leftLabel.setEnabled(readOnly);
		this.rightLabel.setEnabled(readOnly);
		this.view.setEditable(readOnly);
		}

	public final @NotNull FileCompare getLeftFile()
		{
		FileCompare ds;
		// Only a later null assignment through setFile can trigger this, because the field starts
		// out set.
		if ((ds=this.leftFile)==null)
			throw new IllegalStateException("@NotNull method must not return null");// $NON-NLS-1$
		return ds;
		}

	public final @NotNull FileCompare getRightFile()
		{
		FileCompare ds;
		if ((ds=this.rightFile)==null)
			throw new IllegalStateException("@NotNull method must not return null");// $NON-NLS-1$
		return ds;
		}

	public final DialogOwner getOwner()
		{
		return this.owner;
		}

	public final CompareModel getSelection()
		{
		return this.model;
		}

	public final Control createControl(final Composite parent)
		{
		this.view=new FilePanelFactory(this,parent,true,true,true,false,true,this.provider,this.provider.getFocusModeSource(),this.settings);
		// The trackers wrap the view's two sides, so they can be built only after the view exists.
		this.leftTracker=new ModificationTracker(this.view.getLeftSide());
		this.rightTracker=new ModificationTracker(this.view.getRightSide());
		return this.view.getComposite();
		}

	public final void loadFiles(
			final @NotNull FileCompare fileL,
			final @NotNull FileCompare fileR)
		{
		// LoadComparisonTask runs right away when nothing is unsaved; otherwise it runs through
		// the save-or-discard dialog.
		confirmDiscardAndRun(new LoadComparisonTask(this,fileL,fileR));
		}

	public final void reloadView()
		{
		this.view.refresh();
		}

	public final void setBusyCursor(final boolean busy)
		{
		final Control control;
		(control=this.view.getComposite()).setCursor(busy?
			control.getDisplay().getSystemCursor(SWT.CURSOR_WAIT)
			:null);
		}

	public final void openFileWithPrompt()
		{
		final boolean left;
		final FileCompare ds;
		File file;
		// Works on whichever side is active in the view; the chooser starts from that side's
		// current file.
		final OpenFileTask task=new OpenFileTask(
			this,
			left=this.view.isLeftActive(),
			file=(ds=left?this.leftFile:this.rightFile).getFile(),
			ds);
		final ModificationTracker tracker;
		// An unchanged side needs no prompt, so the task's run, which opens the file chooser, is
		// started directly.
		if (!(tracker=left?this.leftTracker:this.rightTracker).isChanged())
			{
			SwtUi.runInSwtThread(task,false);
			return;
			}
		final ChoiceDialog dlg;
		(dlg=ChoiceDialog.create("Open",
			"Do you want to save "+(left?"left":"right")+" changes?",
			"Press "+DialogStrings.getCancel()+" to abort.",
			"Save",
			"Discard",
			true,
			true,
			this.owner)).show(task);
		}

	public final void saveCurrentSide()
		{
		SwtUi.checkSwtThread();
		// onlyWhenChanged is false, so the active side is written even without edits.
		saveSide(this.view.isLeftActive(),false,CallbackBase.NOOP);
		}

	public final void saveActiveSide()
		{
		SwtUi.checkSwtThread();
		final boolean left;
		final FileCompare ds;
		// Always asks for a path, even when the side already has a writable file.
		promptSaveAs(left=this.view.isLeftActive(),
			ds=left?this.leftFile:this.rightFile,
			left?this.view.getLeftLines():this.view.getRightLines(),
			left?this.leftTracker:this.rightTracker,
			CallbackBase.NOOP);
		}

	public final void saveLeftSide()
		{
		SwtUi.checkSwtThread();
		// The left side is written only if it has changes; SyncOperationTask is then handed the
		// NOOP callback.
		saveLeftThenRun(CallbackBase.NOOP);
		}

	public final void confirmDiscardAndRun(final CallbackBase callback)
		{
		SwtUi.checkSwtThread();
		// With no unsaved edits on either side, the callback runs at once, on the caller's thread,
		// with no dialog.
		if (!hasUnsavedChanges())
			{
			callback.onSuccess();
			return;
			}
		final ChoiceDialog dlg;
		(dlg=ChoiceDialog.create("Save","Do you want to save changes?","When selecting Discard all changes will be lost.","Save","Discard",true,true,this.owner)).show(new DeferredTask2(this,callback));
		}

	void saveLeftThenRun(final CallbackBase onComplete)
		{
		saveSide(true,true,new SyncOperationTask(this,onComplete));
		}

	final void saveSide(final boolean isLeft,final boolean onlyWhenChanged,
			final CallbackBase onSuccess)
		{
		final ModificationTracker tracker=isLeft?this.leftTracker:this.rightTracker;
		// Skipping an unchanged side still reports success, so callers chained on a save go on as
		// if it had been written.
		if (onlyWhenChanged&&!tracker.isChanged())
			{
			onSuccess.onSuccess();
			return;
			}
		final LineSource lines=isLeft?
			this.view.getLeftLines()
			:this.view.getRightLines();
		final FileCompare ds;
		final File file;
		// A missing file, a directory or a read-only file all fall through to the save-as prompt.
		if ((file=(ds=isLeft?this.leftFile:this.rightFile).getFile())==null
				||file.isDirectory()
				||!file.canWrite())
			{
			// no writable target yet, so ask where to save
			promptSaveAs(isLeft,ds,lines,tracker,onSuccess);
			return;
			}
		writeFile(ds,lines,tracker,onSuccess);
		}

	private void promptSaveAs(final boolean isLeft,final FileCompare ds,
			final LineSource lines,
			final ModificationTracker tracker,
			final CallbackBase onSuccess)
		{
		final FileChooser chooser;
		(chooser=FileChooser.forSave(null,null,"Save "+(isLeft?"Left":"Right")+" File")).choose(null,this.owner,new FileSelectionCallback2(this,ds,isLeft,lines,tracker,onSuccess));
		}

	final void writeFile(final FileCompare ds,
			final LineSource lines,
			final ModificationTracker tracker,
			final CallbackBase onSuccess)
		{
		// The side's FileCompare gets the current lines from the view; CommitTask holds the
		// tracker and onSuccess for when that step finishes.
		ds.compareWith(lines.getLines(),this.owner,new CommitTask(this,tracker,onSuccess));
		}

	final void setFile(final @NotNull FileCompare compare,final boolean isLeft)
		{
		if (isLeft)
			{
			this.leftFile=compare;
			setLabelFile(this.leftLabel,compare);
			}
		else
			{
			this.rightFile=compare;
			setLabelFile(this.rightLabel,compare);
			}
		// Runs after the label is updated, for either side.
		this.updatable.update();
		}

	static void setLabelFile(final TextInput label,final @NotNull FileCompare compare)
		{
		final File file;
		// Shows the abbreviated path, or clears the text when the FileCompare has no file.
		label.setText((file=compare.getFile())!=null?PathMapper2.abbreviate(file):null);
		}
	}
