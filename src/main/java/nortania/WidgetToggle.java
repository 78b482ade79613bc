/*
 * Toggle that enables or disables a whole editor through EnablementManager.setEnabledWith; when
 * refocus is set, the deferred pass refreshes the editor and reports the group as handled.
 */
package nortania;

import java.util.List;

final class WidgetToggle implements Toggle {
	private final EditorBase widget;
	private final boolean refocus;
	private final boolean keepFocus;
	WidgetToggle(EditorBase widget, boolean refocus, boolean keepFocus) {
		this.widget = widget;
		this.refocus = refocus;
		this.keepFocus = keepFocus;
	}
	public final void apply(boolean enabled, List controls) {
		EnablementManager.setEnabledWith(widget, enabled, keepFocus, controls);
	}
	public final boolean isDeferred() {
		if (!refocus) {
			return false;
		} else {
			widget.refresh();
			return true;
		}
	}
}
