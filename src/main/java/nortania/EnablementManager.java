/*
 * Keeps a group of dependent widgets enabled only while a check box source is active. The
 * factories build a SingleEnablement or MultiEnablement and register it as a listener on the
 * source. Each change calls update, which asks the subclass isActive and passes the result to
 * every Toggle, along with the controls that may take focus. The static helpers disable a widget
 * that holds focus only after moving focus to a radio button.
 */
package nortania;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.SwtUi;
import com.miratra.sync.gui.WidgetUtils;

public abstract class EnablementManager implements EditorListener, ChangeListener3 {
	public static Toggle forWidget(EditorBase w) {
		return new WidgetToggle(w, true, false);
	}

	public static Toggle forControl(Control control) {
		return new ControlToggle(control);
	}

	/**
	 * The check box's main control is the only source control; the manager is styled and
	 * registered as the box's listener so box changes reach update.
	 */
	public static EnablementManager create(CheckBoxEditor checkBox, Toggle... controlsToAction) {
		SingleEnablement manager = new SingleEnablement(Collections.singletonList(checkBox.getMainControl()), controlsToAction, checkBox);
		checkBox.applyStyle(manager);
		checkBox.addListener(manager);
		return manager;
	}

	/**
	 * Collects each item's main control as a source control, then registers the manager under both
	 * listener interfaces, so value changes and editor events both trigger update.
	 */
	public static EnablementManager createForItem(CheckBoxField item, Toggle... controlsToAction) {
		List items = Collections.singletonList(item);
		Toggle[] controls = controlsToAction;
		List items1 = items;
		List controls1 = new ArrayList();
		Iterator iterator = items1.iterator();
		while (iterator.hasNext()) {
			CheckBoxField item1 = (CheckBoxField) iterator.next();
			controls1.add(item1.getMainControl());
		}

		EnablementManager manager = new MultiEnablement(controls1, controls, items1);
		iterator = items1.iterator();
		while (iterator.hasNext()) {
			CheckBoxField item1 = (CheckBoxField) iterator.next();
			item1.addListener((ChangeListener3) manager);
			item1.addListener((EditorListener) manager);
		}

		return manager;
	}

	protected abstract boolean isActive();

	public static boolean isReady(CheckBoxField item) {
		item.getMainControl();
		if (Platform.isMacOs()) {
			return true;
		} else {
			return true;
		}
	}

	/**
	 * Editor events update with defer true, so the deferred pass may run; plain change
	 * notifications skip it.
	 */
	public final void onChanged(@NotNull EditorBase editor) {
		this.update(true);
	}

	public final void onChanged() {
		this.update(false);
	}

	/**
	 * Focus targets passed to toggles are extraControls once addControl has been used, otherwise
	 * the source controls when there is exactly one, otherwise none, and with none no toggle moves
	 * focus.
	 */
	private void update(boolean defer) {
		if (this == null) {
			System.out.print("");
		}

		boolean active = this.isActive();
		List controls;
		EnablementManager self = this;
		if (this.extraControls != null) {
			controls = self.extraControls;
		} else {
			if (this.controls.size() == 1) {
				controls = self.controls;
			} else {
				controls = Collections.emptyList();
			}
		}

		Iterator iterator = this.toggles.iterator();
		while (iterator.hasNext()) {
			Toggle toggle = (Toggle) iterator.next();
			toggle.apply(active, controls);
		}

		// The deferred pass runs only when the group is active and the call came from an editor
		// event.
		if (!active || !defer) {
			return;
		}

		// Only continue if at least one control is visible up to its shell.
		boolean visible = false;
		Iterator iter = this.controls.iterator();
		while (iter.hasNext()) {
			Control control = (Control) iter.next();
			boolean shown = true;
			// A control counts as shown only if it and every ancestor below its shell report
			// visible.
			for (Control widget = control; widget != null && !(widget instanceof Shell); widget = widget.getParent()) {
				if (!widget.getVisible()) {
					shown = false;
					break;
				}
			}
			if (shown) {
				visible = true;
				break;
			}
		}

		if (!visible) {
			return;
		}

		// Toggles are asked in order, and the first that reports deferred handling ends the scan;
		// for example, a WidgetToggle built with refocus true refreshes its widget and stops the
		// loop.
		iterator = this.toggles.iterator();
		while (iterator.hasNext()) {
			Toggle toggle = (Toggle) iterator.next();
			if (toggle.isDeferred()) {
				return;
			}
		}
	}

	@NotNull
	public final EnablementManager addControl(@NotNull EditorBase widget) {
		Control control = widget.getMainControl();
		EnablementManager self = this;
		// On first use the list is seeded with the single source control, if there is exactly one,
		// so that control stays a focus target next to the added widget.
		if (self.extraControls == null) {
			self.extraControls = new ArrayList(2);
			if (self.controls.size() == 1) {
				self.extraControls.addAll(self.controls);
			}
		}

		self.extraControls.add(control);
		return this;
	}

	EnablementManager(@NotNull List controls, Toggle... controlsToActions) {
		this.controls = controls;
		this.toggles = Arrays.asList(controlsToActions);
		// update runs here before subclass fields are assigned, so subclass isActive must cope
		// with its fields still being null.
		this.update(false);
	}

	/**
	 * Returns the first control that is enabled, is a Button, is shown in its hierarchy and has
	 * the radio style bit set, or null if none qualifies.
	 */
	private static Control findDefaultButton(@NotNull List controls) {
		Iterator iter = controls.iterator();

		while (true) {
			Control control;
			do {
				do {
					do {
						if (!iter.hasNext()) {
							return null;
						}

						control = (Control) iter.next();
					} while (!control.isEnabled());
				} while (!(control instanceof Button));
			} while (!WidgetUtils.isShownInHierarchy(control));

			Button button = (Button) control;
			// 0x10: SWT.RADIO
			if ((button.getStyle() & 0x10) == 0) {
				continue;
			}
			return button;
		}
	}

	/**
	 * Moves the focus to the first enabled and shown radio button among the controls, if any.
	 */
	static void focusDefaultButton(@NotNull List controls) {
		Control button = findDefaultButton(controls);
		if (button != null) {
			button.setFocus();
		}
	}

	/**
	 * True when the widget's main control is the display's focus control or one of its ancestors;
	 * the check walks parents upward from the focus control.
	 */
	private static boolean hasFocus(EditorBase w) {
		Control main = w.getMainControl();
		Control focus = Display.getCurrent().getFocusControl();

		while (focus != null) {
			if (main == focus) {
				return true;
			}

			focus = focus.getParent();
		}

		return false;
	}

	public static void setEnabled(@NotNull EditorBase widget, boolean enabled, @NotNull EditorBase target) {
		setEnabledWith(widget, enabled, false, Collections.singletonList(target.getMainControl()));
	}

	public static void setEnabledAll(@NotNull EditorBase widget, boolean enabled, @NotNull EditorBase... targets) {
		List controls = new ArrayList(targets.length);
		EditorBase[] targets2 = targets;
		int length = targets.length;
		for (int i = 0; i < length; i++) {
			EditorBase target = targets2[i];
			controls.add(target.getMainControl());
		}

		setEnabledWith(widget, enabled, false, controls);
	}

	/**
	 * Does nothing when the state already matches. Disabling a focused widget while other controls
	 * exist first refocuses a radio button through RefocusRunnable; every other case applies the
	 * state directly.
	 */
	public static void setEnabledWith(@NotNull EditorBase widget, boolean enabled, boolean showUnavailable, @NotNull List controls) {
		if (widget.isEnabled() != enabled) {
			if (!enabled && hasFocus(widget) && !controls.isEmpty()) {
				SwtUi.runNowOrSync(new RefocusRunnable(controls, widget, showUnavailable));
			} else {
				apply(widget, enabled, showUnavailable);
			}
		}
	}

	/**
	 * When isVisible is true, visibility follows enablement, so a disabled widget is also hidden.
	 */
	static void apply(EditorBase widget, boolean enable, boolean isVisible) {
		widget.setEnabled(enable);
		if (isVisible) {
			widget.setVisible(enable);
		}

	}

	/**
	 * Source controls; their visibility gates the deferred pass.
	 */
	private final List controls;
	private final List toggles;
	/**
	 * Null until addControl is first called.
	 */
	private List extraControls;
}
