/*
 * Opens an SWT file dialog for opening or saving and hands the chosen File to a consumer. When a
 * parent is set, its title and label become the first filter pattern and name, and an all-files
 * filter is added unless the pattern already matches everything. The dialog starts in the given
 * file's directory or in the last-used one, and a confirmed path updates that last directory. With
 * a validator, the file passes through FileValidator.check and FileOverwriteCallback, which either
 * delivers it or reopens the dialog.
 */
package nortania;

import java.io.File;

import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public final class FileChooser {
	private final TitledComponent parent;
	private final boolean save;
	private final String title;
	private final FileValidator runner;

	public static FileChooser forOpen(TitledComponent parent, FileValidator runner, String title) {
		// The parent is not kept here, so open choosers set no filters.
		return new FileChooser(null, false, title, runner);
	}

	public static FileChooser forSave(TitledComponent parent, FileValidator runner, String title) {
		return new FileChooser(parent, true, title, runner);
	}

	private FileChooser(TitledComponent parent, boolean save, String title, FileValidator runner) {
		this.parent = parent;
		this.save = save;
		// A null title falls back to the save or open default from DialogStrings.
		this.title = title != null?title:(save?DialogStrings.getSaveFileTitle():DialogStrings.getOpenFileTitle());
		this.runner = runner;
	}

	public final void choose(File file, DialogOwner owner, Consumer consumer) {
		if (owner == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		// Wraps a plain Consumer in FileResultAdapter so that both overloads share one dialog
		// path.
		this.choose(file, owner, new FileResultAdapter(this, consumer));
	}

	public final void choose(File file, DialogOwner owner, ValueConsumer consumer) {
		if (owner == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		Shell shell = owner.getShell();
		FileDialog dialog = new FileDialog(shell, (this.save?8192:4096) | 32768);
		dialog.setText(this.title);
		if (this.parent != null) {
			String s = this.parent.getTitle();
			String s1 = this.parent.getLabel();
			// For example, "*.txt" gets a second filter, "*.*" on Windows or "*" elsewhere, named
			// "All files". A pattern of "*" or "*.*" gets only its own filter.
			if (!s.equals("*.*") && !s.equals("*")) {
				dialog.setFilterExtensions(new String[]{s, Platform.isWindows()?"*.*":"*"});
				dialog.setFilterNames(new String[]{s1, "All files"});
			} else {
				dialog.setFilterExtensions(new String[]{s});
				dialog.setFilterNames(new String[]{s1});
			}
		}

		File initialPath;
		// Starts from the given file's parent directory, or from the remembered last directory
		// when no file is given. A non-null result from findExistingDirectory becomes the filter
		// path.
		if ((initialPath = FileUtils2.findExistingDirectory(file != null?file.getParentFile():GuiUtils.getLastDirectory())) != null) {
			dialog.setFilterPath(initialPath.getAbsolutePath());
		}

		if (file != null) {
			dialog.setFileName(file.getName());
		}

		dialog.setOverwrite(this.save);
		String selectedFile;
		// Cancelling returns null and ends here without calling the consumer.
		if ((selectedFile = dialog.open()) == null) {
			return;
		}

		File chosenFile;
		GuiUtils.setLastDirectory((chosenFile = new File(selectedFile)).getParentFile());
		if (this.runner == null) {
			consumer.accept(chosenFile);
		} else {
			// On failure the callback calls choose again with the chosen file, so the dialog
			// reopens on that file.
			this.runner.check(chosenFile, false, owner, new FileOverwriteCallback(this, consumer, chosenFile, owner));
		}
	}
}
