/*
 * Adds a type-ahead search popup to an SWT Control. The constructor registers TypeAheadKeyListener
 * on the control, and a typed key calls openPopup. openPopup builds a small shell above the
 * control with a label and a text field, wires SearchTextListener to the field and runs the first
 * search. Each edit or navigation key goes through applySearch, which calls the subclass's search
 * and tints the field red when nothing matches. Disposing the shell by any route triggers
 * PopupDisposeListener, which nulls the popup fields so that the next openPopup starts fresh.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.ControlMetrics;
import com.miratra.sync.gui.LayoutMetrics;

public abstract class TypeAheadPopup {

    /**
     * Receives the field text and a direction code: 0 for a fresh search, -1/1 for
     * ArrowUp/ArrowDown and Shift+F3/F3, -2/2 for Home/End. It returns whether a match was
     * selected.
     */
    protected abstract boolean search(@NotNull String text, int direction);

    /**
     * Any negative value maps to count-1 and any value at or above count maps to 0. For example,
     * with count 5, 5 gives 0 and -1 gives 4.
     */
    protected static int wrapIndex(int value, int count) {
        if (value < 0) {
            value = count - 1;
        } else if (value >= count) {
            value = 0;
        }
        return value;
    }

    @NotNull
    final Control control;
    /**
     * These three fields are set only while a popup exists; PopupDisposeListener clears them.
     */
    Shell popupShell;
    Text searchText;
    /**
     * Created on the first failed search of a popup and disposed together with the shell.
     */
    Color errorBackground;

    protected TypeAheadPopup(@NotNull Control control) {
        if (control == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.control = control;
        control.addListener(SWT.KeyDown, new TypeAheadKeyListener(this, control));
    }

    protected final void refresh() {
        if (this.popupShell != null) {
            this.applySearch(0);
        }
    }

    protected final void hidePopup() {
        if (this.popupShell != null) {
            this.popupShell.dispose();
        }
    }

    final void resizePopup() {
        // On Windows an empty text field is measured with a blank in it.
        boolean fixHack = false;
        if (Platform.isWindows() && this.searchText.getCharCount() == 0) {
            this.searchText.setText(" ");
            fixHack = true;
        }
        Point size = ControlMetrics.computeSize(this.popupShell);
        // Removes the temporary blank right after measuring. The Modify events caused by both
        // setText calls are absorbed by SearchTextListener's updating flag.
        if (fixHack) {
            this.searchText.setText("");
        }
        // Adds 20 pixels to the preferred width but never exceeds the control's width. For
        // example, a preferred width of 100 on a 300-wide control gives 120, and a preferred width
        // of 350 gives 300.
        size.x = Math.min(this.control.getSize().x, size.x + 20);
        this.popupShell.setSize(size);
    }

    /**
     * Returns early once the popup is gone. A hit restores the default background; a miss paints
     * errorBackground.
     */
    final void applySearch(int direction) {
        if (this.searchText == null) {
            return;
        }
        String text = this.searchText.getText();
        boolean found = this.search(text, direction);
        if (found) {
            this.searchText.setBackground(null);
        } else {
            Color error;
            if (this.errorBackground == null) {
                // Tint the background towards red to show that nothing matched.
                Color base = this.searchText.getBackground();
                if (base == null) {
                    base = this.searchText.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
                }
                Display d = this.searchText.getDisplay();
                RGB b = base.getRGB();
                RGB e = new RGB(255, 0, 0);
                double s = 0.2;
                // Moves each channel 20% toward pure red. A white base (255,255,255) becomes
                // (255,204,204), because 255×0.8 rounds to 204.
                this.errorBackground = error = new Color(d, new RGB(TypeAheadPopup.blend(b.red, e.red, 0.2), TypeAheadPopup.blend(b.green, e.green, 0.2), TypeAheadPopup.blend(b.blue, e.blue, 0.2)));
            }
            this.searchText.setBackground(error = this.errorBackground);
        }
    }

    /**
     * Linear interpolation a*(1-s)+b*s, rounded, then passed to GuiUtils.clamp with 0 and 255 as
     * the bounds.
     */
    private static int blend(int a, int b, double s) {
        return GuiUtils.clamp(0, (int)Math.round((double)a * (1.0 - s) + (double)b * s), 255);
    }

    void openPopup(@NotNull String text) {
        if (text == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // A popup must not already be open; searchText is non-null exactly while one exists.
        GuiUtils.assertTrue(this.searchText == null);
        int style = 2048;
        // Linux and macOS add one extra style bit each to the shell style.
        if (Platform.isLinux()) {
            style |= 8;
        } else if (Platform.isMacOs()) {
            style |= 4;
        }
        this.popupShell = new Shell(this.control.getShell(), style);
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.horizontalSpacing = LayoutMetrics.getInstance().getTinyGap();
        this.popupShell.setLayout(layout);
        Control label = GuiUtils.createLabel("Search For", this.popupShell);
        GridData ld = new GridData(SWT.FILL, SWT.CENTER, false, true);
        label.setLayoutData(ld);
        this.searchText = new Text(this.popupShell, SWT.SINGLE);
        this.searchText.setText(text);
        // Puts the caret after the seed text, so further typing appends to it.
        this.searchText.setSelection(text.length());
        GridData td = new GridData(SWT.FILL, SWT.FILL, true, true);
        this.searchText.setLayoutData(td);
        SearchTextListener st = new SearchTextListener(this);
        this.searchText.addListener(SWT.FocusOut, st);
        this.searchText.addListener(SWT.KeyDown, st);
        this.searchText.addListener(SWT.Modify, st);
        this.resizePopup();
        // Anchors the shell's bottom edge at the control's top, or at the bottom of a Table's
        // header, in display coordinates. For example, a control at y=100 with a 20-pixel header
        // and a 30-pixel-high shell gives y=90; near the top of the screen the result is clamped
        // to 0.
        Point location = this.control.toDisplay(0, 0);
        if (this.control instanceof Table) {
            Table tree = (Table)this.control;
            location.y += tree.getHeaderHeight();
        }
        this.popupShell.setLocation(location.x, Math.max(0, location.y - this.popupShell.getSize().y));
        Display display = label.getDisplay();
        Color b = display.getSystemColor(SWT.COLOR_INFO_BACKGROUND);
        Color f = display.getSystemColor(SWT.COLOR_INFO_FOREGROUND);
        label.setBackground(b);
        label.setForeground(f);
        this.popupShell.setBackground(b);
        this.popupShell.setForeground(f);
        // Any disposal, including hidePopup, resets the popup fields through this listener.
        this.popupShell.addListener(SWT.Dispose, new PopupDisposeListener(this));
        this.popupShell.open();
        // Searches for the seed text straight away, so the very first key already selects a match.
        this.applySearch(0);
    }

    /**
     * Does nothing when no popup is open. Navigation keys are consumed and repeat the search in
     * the matching direction; F3 searches forward, or backward when MOD2 is held.
     */
    void handleKey(@NotNull Event e) {
        if (e == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (this.popupShell == null) {
            return;
        }
        GuiUtils.assertTrue(!this.popupShell.isDisposed());
        switch (e.keyCode) {
            case SWT.ARROW_UP: {
                e.doit = false;
                this.applySearch(-1);
                break;
            }
            case SWT.ARROW_DOWN: {
                e.doit = false;
                this.applySearch(1);
                break;
            }
            case SWT.HOME: {
                e.doit = false;
                this.applySearch(-2);
                break;
            }
            case SWT.END: {
                e.doit = false;
                this.applySearch(2);
                break;
            }
            case SWT.F3: {
                e.doit = false;
                int direction = (e.stateMask & SWT.MOD2) != 0 ? -1 : 1;
                this.applySearch(direction);
                break;
            }
            // These keys only close the popup. doit is left unchanged, so the key still gets its
            // normal handling.
            case SWT.ESC: 
            case SWT.CR: 
            case SWT.ARROW_LEFT: 
            case SWT.ARROW_RIGHT: 
            case SWT.PAGE_UP: 
            case SWT.PAGE_DOWN: 
            case SWT.KEYPAD_CR: {
                this.hidePopup();
            }
        }
    }
}
