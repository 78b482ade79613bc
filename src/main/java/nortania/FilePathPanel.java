/*
 * Builds a file path field: a single-line text about 30 characters wide that accepts dropped
 * files, completes typed paths through PathCompleter, and opens a FileChooser for browsing. The
 * factory sets up the text before the panel is constructed, then attaches the completer, which
 * needs the panel's path mapper. processFile overrides the AbstractFileField hook and forwards the
 * file, dialog owner and consumer to the chooser.
 */
package nortania;

import java.io.File;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public final class FilePathPanel extends AbstractFileField {
	private final FileChooser chooser;

	public static FilePathPanel create(String path, FileChooser fileChooser, DialogOwner dialogOwner, Composite contextControl) {
		if (path == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (fileChooser == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		if (dialogOwner == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		if (contextControl == null) throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		LimitedTextField limitedTextField;
		(limitedTextField = LimitedTextField.createSingleLine(path, contextControl)).setWidthInChars(30);
		Text textField;
		// Drops accept files only, not folders. ensureText supplies the Text that both the drop
		// target and the completer attach to.
		FileDropTarget.attachFiles(textField = limitedTextField.ensureText());
		FilePathPanel filePathPane = new FilePathPanel(limitedTextField, fileChooser, dialogOwner, contextControl);
		// This runs after construction because the completer is built from the new panel's path
		// mapper.
		new PathCompleter(filePathPane.getPathMapper(), false).attach(textField);
		return filePathPane;
	}

	private FilePathPanel(DelimitedTextField pathControl, FileChooser fileChooser, DialogOwner dialogOwner, Composite contextControl) {
		super(pathControl, dialogOwner, false, contextControl);
		if (pathControl == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (fileChooser == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		if (dialogOwner == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		if (contextControl == null) throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		this.chooser = fileChooser;
	}

	@Override
	protected final void processFile(File file, DialogOwner drawable, Consumer consumer) {
		if (drawable == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		if (consumer == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		this.chooser.choose(file, drawable, consumer);
	}
}
