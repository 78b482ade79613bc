/*
 * Builds the menu bar model for the directory-compare window and names each of its actions. The
 * static keys are the shared identifiers: the constructor hangs a labelled item off each one in
 * the File, Edit, View and Preview menus, and MainWindowActions binds handlers, toolbar slots and
 * context-menu entries to the same keys. Each item gets a label, a status-bar description and,
 * through calls chained on the returned item, an optional accelerator, toolbar image or small
 * icon. The inherited file, application, edit, window and help parts are merged in at fixed
 * positions, and empty nodes are pruned once the whole bar is built.
 */
package nortania;

import org.eclipse.swt.SWT;
import com.miratra.sync.gui.Accelerators;

public final class ActionCatalog extends MainMenuBase {
	/**
	 * The string given to SettingKey.of is what identifies the action; the field name is only how
	 * Java code reaches it. MainWindowActions registers one handler per key and builds its
	 * toolbars and context menus by looking up these same keys.
	 */
	public final static SettingKey synchronizeAction = SettingKey.of("file-synchronize");
	public final static SettingKey saveProfileAction = SettingKey.of("file-save-profile");
	public final static SettingKey profileManagerAction = SettingKey.of("file-profile-manager");
	public final static SettingKey profileSettingsAction = SettingKey.of("file-profile-settings");
	public final static SettingKey stopAction = SettingKey.of("edit-stop");
	public final static SettingKey ignoreAction = SettingKey.of("edit-ignore");
	public final static SettingKey takeLeftAction = SettingKey.of("edit-take-left");
	public final static SettingKey takeRightAction = SettingKey.of("edit-take-right");
	public final static SettingKey compareAction = SettingKey.of("edit-compare");
	public final static SettingKey selectAllAction = SettingKey.of("edit-select-all");
	public final static SettingKey selectNonEqualAction = SettingKey.of("edit-select-non-equal");
	public final static SettingKey copyContentAction = SettingKey.of("edit-copy-content");
	public final static SettingKey copyNameAction = SettingKey.of("edit-copy-name");
	public final static SettingKey copyLeftPathAction = SettingKey.of("edit-copy-left-path");
	public final static SettingKey copyRightPathAction = SettingKey.of("edit-copy-right-path");
	public final static SettingKey recursiveAction = SettingKey.of("view-recursive");
	public final static SettingKey unchangedAction = SettingKey.of("view-unchanged");
	public final static SettingKey leftOnlyAction = SettingKey.of("view-left-only");
	public final static SettingKey rightOnlyAction = SettingKey.of("view-right-only");
	public final static SettingKey eolChangedAction = SettingKey.of("view-eol-changed");
	public final static SettingKey refreshAction = SettingKey.of("view-refresh");
	public final static SettingKey previousChangeAction = SettingKey.of("preview-goto-previous-change");
	public final static SettingKey nextChangeAction = SettingKey.of("preview-goto-next-change");
	public final static SettingKey ignoreCaseAction = SettingKey.of("preview-ignore-case-changes");
	public final static SettingKey ignoreWhitespaceAction = SettingKey.of("preview-ignore-changes-in-whitespace");
	public final static SettingKey previewSettingsAction = SettingKey.of("preview-settings");

	public ActionCatalog() {
		// Local aliases for the inherited registry and for this. Each node is filled first and
		// then attached to the registry, in the order File, Edit, View, Preview, window, help.
		MenuRegistry menuBar = this.registry;
		ActionCatalog menuRegistry0 = this;
		MenuNode node = new MenuNode("File");
		// The inherited file entries go in first, ahead of the separator and the Synchronize item.
		menuRegistry0.addFileMenu(node);
		node.addSeparator();
		// The accelerator pairs key code 83 with Accelerators.accelMask. The toolbar image and its
		// label are what createToolBar in MainWindowActions shows for this key.
		menuRegistry0.addMenuItem(node, synchronizeAction, DialogStrings.appendEllipsis("Synchronize"), "Synchronize left and right directory based on date checkpoints.")
				.setAccelerator(83, Accelerators.accelMask)
				.setToolbarImage(FileCompareIcons.getSynchronizeIcon(), "Synchronize");
		node.addSeparator();
		menuRegistry0.addMenuItem(node, saveProfileAction, DialogStrings.appendEllipsis("Save As New Profile"), "Save the current configuration as loadable profile.");
		menuRegistry0.addMenuItem(node, profileManagerAction, "Profile Manager", "Add and remove profiles.");
		node.addSeparator();
		menuRegistry0.addMenuItem(node, profileSettingsAction, DialogStrings.appendEllipsis("Settings"), "Configure profile settings.");
		node.addSeparator();
		// The inherited application entries close the File menu, after the last separator.
		menuRegistry0.addApplicationMenu(node);
		menuBar.addNode(node);
		MenuNode menuNode = new MenuNode("Edit");
		// A modifier mask of 0 means the bare key, here Escape, triggers the item.
		menuRegistry0.addMenuItem(menuNode, stopAction, "Stop", "Stop current process.").setAccelerator(SWT.ESC, 0).setToolbarImage(FileCompareIcons.getStopIcon(), "Stop");
		menuNode.addSeparator();
		menuRegistry0.addMenuItem(menuNode, takeLeftAction, "Apply Left to Right", "Adds/updates/removes right files to make equal to left files.")
				.setAccelerator(SWT.ARROW_RIGHT, SWT.ALT)
				.setToolbarImage(GuiUtils.getTakeLeftImage(), "Apply Right");
		menuRegistry0.addMenuItem(menuNode, takeRightAction, "Apply Right to Left", "Adds/updates/removes left files to make equal to right files.")
				.setAccelerator(SWT.ARROW_LEFT, SWT.ALT)
				.setToolbarImage(GuiUtils.getTakeRightImage(), "Apply Left");
		// Has no toolbar image. MainWindowActions still adds it to both of its context menus by
		// key.
		menuRegistry0.addMenuItem(menuNode, ignoreAction, DialogStrings.appendEllipsis("Ignore"), "Add the selected file or directory path to the ignore patterns.")
				.setAccelerator(73, Accelerators.accelMask);
		menuNode.addSeparator();
		// Compare gets a toolbar image but no accelerator. The main toolbar and the preview
		// context menu in MainWindowActions also include it.
		menuRegistry0.addMenuItem(menuNode, compareAction, "Compare File Pair", "Compare selected file pair.").setToolbarImage(FileCompareIcons.getCompareIcon(), "Compare");
		menuNode.addSeparator();
		// Select All and Select Modified share a key and differ only by the extra Shift modifier.
		menuRegistry0.addMenuItem(menuNode, selectAllAction, "Select All Files", "Select all files.").setAccelerator(65, Accelerators.accelMask);
		menuRegistry0.addMenuItem(menuNode, selectNonEqualAction, "Select Modified Files", "Select all modified files and all files which are only present on one side.")
				.setAccelerator(65, Accelerators.accelMask | SWT.SHIFT);
		// The four copy items carry no accelerator or image. Their handlers in MainWindowActions
		// are built with the SWT display.
		menuRegistry0.addMenuItem(menuNode, copyContentAction, "Copy Selected Information", "Copy the displayed information for the selected files to the clipboard.");
		menuRegistry0.addMenuItem(menuNode, copyNameAction, "Copy Name", "Copy the name of the selected file or directory to the clipboard.");
		menuRegistry0.addMenuItem(menuNode, copyLeftPathAction, "Copy Left Path", "Copy the path of the file in the left directory structure.");
		menuRegistry0.addMenuItem(menuNode, copyRightPathAction, "Copy Right Path", "Copy the path of the file in the right directory structure.");
		menuNode.addSeparator();
		// The inherited edit entries are appended after the copy group's separator.
		menuRegistry0.addEditMenu(menuNode);
		menuBar.addNode(menuNode);
		MenuNode node1 = new MenuNode("View");
		// Recompare comes first in View and is bound to F5 with no modifier. The main toolbar
		// shows it right after Stop.
		menuRegistry0.addMenuItem(node1, refreshAction, "Recompare", "Recompares the directories.").setAccelerator(SWT.F5, 0).setToolbarImage(FileCompareIcons.getRefreshIcon(), "Recompare");
		node1.addSeparator();
		// The five view toggles use setIcon rather than setToolbarImage. MainWindowActions places
		// exactly these five keys, in this order, on the view toolbar.
		menuRegistry0.addMenuItem(node1, recursiveAction, "Files From Subdirectories", "When selected, show files from subdirectories recursively.").setIcon(FileCompareIcons.getSmallRecursiveIcon());
		menuRegistry0.addMenuItem(node1, unchangedAction, "Unchanged Files", "When selected, unchanged files will be shown.").setIcon(FileCompareIcons.getSmallUnchangedIcon());
		menuRegistry0.addMenuItem(node1, leftOnlyAction, "Left-Only Files", "When selected, files which are only available in the left directory structure are shown.")
				.setIcon(FileCompareIcons.getSmallLeftOnlyIcon());
		menuRegistry0.addMenuItem(node1, rightOnlyAction, "Right-Only Files", "When selected, files which are only available in the right directory structure are shown.")
				.setIcon(FileCompareIcons.getSmallRightOnlyIcon());
		menuRegistry0.addMenuItem(node1, eolChangedAction, "Files With Different Line Separators", "When selected, files which differ only in the line-separators will be shown.")
				.setIcon(FileCompareIcons.getSmallEolChangedIcon());
		menuBar.addNode(node1);
		MenuNode menuNode1 = new MenuNode("Preview");
		// Previous and next change are the only two keys on the preview toolbar built by
		// MainWindowActions, in this order.
		menuRegistry0.addMenuItem(menuNode1, previousChangeAction, "Previous Change", "Go to previous change.")
				.setAccelerator(SWT.F6, SWT.SHIFT)
				.setIcon(FileCompareIcons.getDiffPreviousIcon());
		// Next and previous change share a key; previous adds the Shift modifier.
		menuRegistry0.addMenuItem(menuNode1, nextChangeAction, "Next Change", "Go to next change.")
				.setAccelerator(SWT.F6, 0)
				.setIcon(FileCompareIcons.getDiffNextIcon());
		menuNode1.addSeparator();
		// Ignore Case has no accelerator, unlike Ignore Whitespace below.
		menuRegistry0.addMenuItem(menuNode1, ignoreCaseAction, "Ignore Case Change for Line Comparison", "If selected, case changes will be ignored by the line comparison.");
		// Uses the same key as Ignore in the Edit menu plus the extra Shift modifier.
		menuRegistry0.addMenuItem(menuNode1, ignoreWhitespaceAction, "Ignore Whitespace for Line Comparison", "If selected, whitespace changes will be ignored by the line comparison.")
				.setAccelerator(73, Accelerators.accelMask | SWT.SHIFT);
		// This second Settings item configures the preview and is separate from the profile
		// Settings under File. Both labels get the same ellipsis suffix.
		menuRegistry0.addMenuItem(menuNode1, previewSettingsAction, DialogStrings.appendEllipsis("Settings"), "Configure the settings for this window.");
		menuBar.addNode(menuNode1);
		// The Window and Help nodes come from inherited factory methods and are added after the
		// four built here.
		menuBar.addNode(menuRegistry0.createWindowMenu());
		menuBar.addNode(menuRegistry0.createHelpMenu());
		// Called only after every node has been added, so it sees the complete bar.
		menuBar.removeEmpty();
	}
}
