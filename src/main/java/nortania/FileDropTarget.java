/*
 * Accepts a drop of a single file or folder path onto a control and passes the path to onPath. The
 * constructor registers this object on a new DropTarget for FileTransfer data with default, copy
 * and move operations. Drags of any other data type are refused with DROP_NONE. The static helpers
 * bind it to a Text through TextDropTarget and choose which kinds of path it accepts.
 */
package nortania;

import java.io.File;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public abstract class FileDropTarget extends DropTargetAdapter {
	private final boolean allowFiles;
	private final boolean allowFolders;

	protected abstract void onPath(String path);

	public static void attachFiles(Text text) {
		new TextDropTarget(text, true, false);
	}

	public static void attachFolders(Text text) {
		new TextDropTarget(text, false, true);
	}

	public static void attachFilesAndFolders(Text text) {
		new TextDropTarget(text, true, true);
	}

	FileDropTarget(Control control, boolean allowFiles, boolean allowFolders) {
		// At least one kind of path must be allowed.
		GuiUtils.assertTrue(allowFiles || allowFolders);
		this.allowFiles = allowFiles;
		this.allowFolders = allowFolders;
		DropTarget dropListener;
		(dropListener = new DropTarget(control, DND.DROP_DEFAULT | DND.DROP_COPY | DND.DROP_MOVE)).setTransfer(new Transfer[]{FileTransfer.getInstance()});
		dropListener.addDropListener(this);
	}

	@Override
	public void dragEnter(DropTargetEvent event) {
		if (!FileTransfer.getInstance().isSupportedType(event.currentDataType)) {
			event.detail = DND.DROP_NONE;
		}
	}

	@Override
	public void dragOperationChanged(DropTargetEvent event) {
		if (!FileTransfer.getInstance().isSupportedType(event.currentDataType)) {
			event.detail = DND.DROP_NONE;
		}
	}

	@Override
	public void drop(DropTargetEvent event) {
		if (!FileTransfer.getInstance().isSupportedType(event.currentDataType)) {
			return;
		}

		String[] data;
		// Drops of several paths are ignored; only a drop of exactly one path is used.
		if ((data = (String[])event.data).length != 1) {
			return;
		}

		String dataString;
		if ((dataString = data[0]) == null) {
			return;
		}

		File file;
		boolean rejected;
		// A directory passes only if folders are allowed, and a regular file only if files are. A
		// path that is neither, such as one that no longer exists, is always rejected.
		if (rejected = (file = new File(dataString)).isDirectory() ? !this.allowFolders : !(file.isFile() ? this.allowFiles : false)) {
			return;
		}

		this.onPath(dataString);
	}
}
