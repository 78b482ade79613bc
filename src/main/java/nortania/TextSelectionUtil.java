/*
 * Selects the text of SWT Text and Combo fields when they gain focus or receive new text. On Linux
 * the caret is moved to the end instead of selecting all, controlled by one static flag. A single
 * shared listener is registered on each control for focus-in. It acts only on Text widgets, and
 * first calls readTextState on any ControlFactory stored under the focusLost.lastState key.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.ControlFactory;
import com.miratra.sync.gui.ControlMetrics;

/**
 * Utility class to select the content of text fields.
 */
public final class TextSelectionUtil implements Listener {
    public static void selectAllIfCollapsed(Text t) {
        Point sel = t.getSelection();
        // An existing selection is kept; only a collapsed caret (x equal to y) leads to selecting
        // all.
        if (sel.x != sel.y)
            return;

        selectAllText(t);
    }

    /**
     * For the text "abc", this selects 0 to 3, or on Linux puts the caret at 3.
     */
    private static void selectAllText(Text text) {
        if (selectAllOnFocus)
            text.selectAll();
        else
            text.setSelection(text.getCharCount());
    }

    public static void addSelectAllOnFocus(Control control) {
        // The shared instance handles focus gain; it acts only on Text widgets.
        control.addListener(SWT.FocusIn, instance);
    }

    public static void setTextAndSelect(@Nullable String text, @NotNull Text w) {
        // Null is treated as empty text.
        if (text == null)
            text = "";

        // Skipping an identical setText avoids a needless Modify event.
        if (!w.getText().equals(text))
            w.setText(text);

        selectAllText(w);
    }

    public static void setComboTextAndSelect(@Nullable String text, Combo w) {
        if (text == null)
            text = "";

        if (!w.getText().equals(text))
            w.setText(text);


        Combo c = w;
        int cursor = w.getText().length();

        // on Windows, a combo without size gets its default size before the selection is set
        if (Platform.isWindows() && c.getSize().x == 0) {
            c.setSize(ControlMetrics.computeSize(c));
        }

        // For the text "abc", this gives the selection (0,3), or (3,3) on Linux.
        c.setSelection(new Point(selectAllOnFocus ? 0 : cursor, cursor));
    }

    // Attributes -----------------------------------------------------------------------------------

    private final AppLogger selectionLog = LogManager.getLogger("q.text.selection");

    // Construction --------------------------------------------------------------------------

    private TextSelectionUtil() {
    }

    @Override
    public final void handleEvent(Event event) {
        Widget w = event.widget;

        // Combos and other controls are ignored by the focus listener.
        if (!(w instanceof Text))
            return;

        Text t = (Text) w;

        // reconstruct the text from the time of the focus loss.
        ControlFactory state = (ControlFactory) t.getData("focusLost.lastState");
        if (state != null) {
            state.readTextState();
        }

        selectionLog.debug("selecting text");
        selectAllText(t);
    }

    // Statics -------------------------------------------------------------------------------

    private static final TextSelectionUtil instance = new TextSelectionUtil();
    /**
     * Evaluated once, when the class is loaded.
     */
    private static final boolean selectAllOnFocus = !Platform.isLinux();
}
