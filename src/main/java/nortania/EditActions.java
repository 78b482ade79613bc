package nortania;

import com.miratra.sync.gui.Accelerators;
import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

/**
 * Creates the various edit/view actions to be part of menu nodes.
 */
public final class EditActions {
	/** The {@link SettingKey} for the "Undo" action. */
	public static final SettingKey undo = SettingKey.of("edit-undo");

	/** The {@link SettingKey} for the "Redo" action. */
	public static final SettingKey redo = SettingKey.of("edit-redo");

	/** The {@link SettingKey} for the "Cut" action. */
	public static final SettingKey cut = SettingKey.of("edit-cut");

	/** The {@link SettingKey} for the "Copy" action. */
	public static final SettingKey copy = SettingKey.of("edit-copy");

	/** The {@link SettingKey} for the "Paste" action. */
	public static final SettingKey paste = SettingKey.of("edit-paste");

	/** The {@link SettingKey} for the "Go to Line" action. */
	public static final SettingKey gotoLine = SettingKey.of("goto-line");

	/** The {@link SettingKey} for the "Find" action. */
	public static final SettingKey find = SettingKey.of("search-find");

	/** The {@link SettingKey} for the "Find Next" action. */
	public static final SettingKey findNext = SettingKey.of("search-next");

	/** The {@link SettingKey} for the "Find Previous" action. */
	public static final SettingKey findPrevious = SettingKey.of("search-previous");

	/** The {@link SettingKey} for the "Replace" action. */
	public static final SettingKey replace = SettingKey.of("search-replace");

	/** The {@link SettingKey} for the "Settings" action. */
	public static final SettingKey settings = SettingKey.of("view-settings");

	/**
	 * Can be used to add the action nodes for the "Edit" menu to the menu
	 * node tree.
	 *
	 * @param appendTo  The node to append the items to.
	 * @param registry  The registry for actions for binding
	 *                  callbacks to specific menu inputs
	 */
	public static void registerEditActions(
		MenuNode appendTo,
		ActionRegistryImpl registry
	) {
		// Undo and Redo share the Z key and differ only by SHIFT, so changing one binding means
		// checking the other for a clash.
		createAction(appendTo, registry, undo, "Undo", "Undo last change.")
			.setAccelerator('Z', Accelerators.accelMask);
		createAction(appendTo, registry, redo, "Redo", "Redo last undone change.")
			.setAccelerator('Z', Accelerators.accelMask | SWT.SHIFT);

		// The separator splits the undo group from the clipboard group, so it has to be added
		// after Redo and before Cut.
		appendTo.addSeparator();

		// These locals are only aliases of the parameters; Cut and Copy still register against the
		// same registry and node as the other actions.
		ActionRegistryImpl registry2 = registry;
		MenuNode menu = appendTo;
		createAction(appendTo, registry2, cut, "Cut", "Cut the selected text and put it into the clipboard. If none is selected, the whole current line will be cut.")
			.setAccelerator('X', Accelerators.accelMask);
		createAction(appendTo, registry2, copy, "Copy", "Copy the selected text to the clipboard. If none is selected, the whole current line is copied.")
			.setAccelerator('C', Accelerators.accelMask);
		createAction(appendTo, registry, paste, "Paste", "Paste the clipboard text at the current position. If text is selected, it will be replaced.")
			.setAccelerator('V', Accelerators.accelMask);
	}

	/**
	 * Can be used to add the action nodes for the "Search" menu to the menu
	 * node tree.
	 *
	 * @param appendTo 		The node to append the items to.
	 * @param multiEditor   Not used
	 * @param registry      The registry for actions for binding
	 *                      callbacks to specific menu inputs
	 */
	public static void registerSearchActions(
		MenuNode appendTo,
		boolean multiEditor,
		ActionRegistryImpl registry
	) {
		// The ellipsis marks that Find opens a dialog; Find Next and Find Previous run at once and
		// so have none.
		createAction(appendTo, registry, find, DialogStrings.appendEllipsis("Find"), "Find (the selected) text.")
			.setAccelerator('F', Accelerators.accelMask);
		// Two accelerators are given: accel+G on macOS and plain F3 (modifier 0) elsewhere.
		createAction(appendTo, registry, findNext, "Find Next", "Find the next occurrence of the previously found text.")
			.setAccelerators('G', Accelerators.accelMask, SWT.F3, 0);
		// This mirrors Find Next with SHIFT added to both accelerators, so the two actions must be
		// kept in step.
		createAction(appendTo, registry, findPrevious, "Find Previous", "Find the previous occurrence of the previously found text.")
			.setAccelerators('G', Accelerators.accelMask | SWT.SHIFT, SWT.F3, SWT.SHIFT);

		createAction(appendTo, registry, replace, DialogStrings.appendEllipsis("Replace"), "Find text and replace it with another.")
			.setAccelerator('R', Accelerators.accelMask);
	}

	/**
	 * Can be used to add the action nodes for "Go to" actions to the menu
	 * node tree.
	 *
	 * @param appendTo  The node to append the items to.
	 * @param registry  The registry for actions for binding
	 *                  callbacks to specific menu inputs
	 */
	public static void registerGotoActions(
		MenuNode appendTo,
		ActionRegistryImpl registry
	) {
		// COMMAND+J and CTRL+G are given as two separate key pairs, so each platform modifier gets
		// its own shortcut.
		createAction(appendTo, registry, gotoLine, DialogStrings.appendEllipsis("Go to Line"), "Navigate to a line by its number.")
			.setAccelerators('J', SWT.COMMAND, 'G', SWT.CTRL);
	}

	/**
	 * Can be used to add the action node for the settings action to the menu
	 * node tree.
	 *
	 * @param appendTo  The node to append the items to.
	 * @param registry  The registry for actions for binding
	 *                  callbacks to specific menu inputs
	 */
	public static void registerSettingsAction(
		MenuNode appendTo,
		ActionRegistryImpl registry
	) {
		// No bind call follows, so Settings is reachable only through the menu and has no
		// accelerator.
		createAction(appendTo, registry, settings, DialogStrings.appendEllipsis("Settings"), "Configure the settings for this window.");
	}

	/**
	 * The node entry comes first and the registration second; both use the same key, and the
	 * returned binder is used to attach accelerators.
	 */
	@NotNull
	public static ActionBinder createAction(
		@NotNull MenuNode node,
		@NotNull ActionRegistryImpl registry,
		@NotNull SettingKey key,
		@NotNull String name,
		@NotNull String description
	) {
		node.addAction(key);
		ActionBinder binder = registry.register(key, name, description);
		if (binder == null) {
			// The registry must hand back a binder for every key, because all callers chain bind()
			// on the result.
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return binder;
		}
	}
}
