/*
 * Dispose listener that frees the font ShortcutField creates on macOS. SWT fonts built with new
 * must be disposed explicitly.
 */
package nortania;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class FontDisposer implements Listener {
	private Font font;

	FontDisposer(ShortcutField shortcutField, Font font) {
		this.font = font;
	}

	@Override
	public final void handleEvent(Event event) {
		Font font;
		(font = this.font).dispose();
	}
}
