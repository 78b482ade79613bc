/*
 * Opens the type-ahead popup from keys pressed on the searched control. The MOD1 combination
 * checked below seeds the popup with trimmed clipboard text; a printable character typed with no
 * modifier, or with Shift only, seeds it with that character. doit is cleared for consumed keys,
 * so the control does not also act on them.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

final class TypeAheadKeyListener implements Listener {

    @NotNull
    private Control control;
    @NotNull
    private TypeAheadPopup owner;

    TypeAheadKeyListener(@NotNull TypeAheadPopup owner, @NotNull Control control) {
        this.owner = owner;
        this.control = control;
    }

    @Override
    public final void handleEvent(@NotNull Event e) {
        if (!e.doit) {
            return;
        }
        if (e.stateMask == SWT.MOD1 && e.keyCode == 118) {
            String text;
            Object strData;
            Clipboard c = new Clipboard(this.control.getDisplay());
            TextTransfer textTransfer = TextTransfer.getInstance();
            // Uses the first available type that TextTransfer supports and stops there. If that
            // content is not a String, no popup opens, but the key is still consumed.
            for (TransferData td : c.getAvailableTypes()) {
                if (!textTransfer.isSupportedType(td)) continue;
                if ((strData = c.getContents(textTransfer)) instanceof String) {
                    text = ((String)strData).trim();
                    this.owner.openPopup(text);
                }
                break;
            }
            e.doit = false;
            return;
        }
        // Any modifier other than a lone Shift, such as Ctrl+letter, leaves the key to the
        // control.
        if (!(e.stateMask == SWT.SHIFT || (e.stateMask & SWT.MODIFIER_MASK) == 0)) {
            return;
        }
        char c = e.character;
        // Accepts letters and digits of any script, plus ASCII '!' through '~'. Space and control
        // characters never open the popup.
        if (Character.isLetterOrDigit(c) || c > ' ' && c < '\u007f') {
            e.doit = false;
            this.owner.openPopup(String.valueOf(c));
        }
    }
}
