/*
 * Grows the selection outward over the run of same-class characters bordering it, staying within
 * the lines that hold the selection's two ends. applyTo takes the text from the start line's
 * beginning up to the selection and from the selection end to the end line's end, classifies the
 * character touching each side, and keeps the higher class. It then counts how far that class runs
 * outward on each side and widens the selection by those counts. It also runs on read-only views,
 * since it changes only the selection; the bound key code differs between macOS and other
 * platforms.
 */
package nortania;

import org.eclipse.swt.custom.QStyledText;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;

final class ExpandSelectionAction extends TextAction {
    public static void register(@NotNull QStyledText view) {
        if (view == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        view.setLineAction(Platform.isMacOs() ? 65655 : 262263, new ExpandSelectionAction());
    }
    
    private ExpandSelectionAction() {
    }

    @Override
    protected final boolean requiresEditable() {
        return false;
    }

    @Override
    void applyTo(final StyledText view) {
        // Obtain the selection range.
        Point selection = view.getSelection();
        // Get the bounds of the lines at both ends of the selection.
        Point linebounds1 = GuiUtils.getLineBoundsAtOffset(view, selection.x);
        Point linebounds2 = GuiUtils.getLineBoundsAtOffset(view, selection.y);
        // Obtain the text before and after the selection on those lines.
        int selStart = selection.x - linebounds1.x;
        // Characters from the selection end to its line's end: a line starting at 10 with length
        // 20 and a selection ending at 25 gives 5.
        int selEnd = linebounds2.x + linebounds2.y - selection.y;

        String text1 = view.getTextRange(linebounds1.x, selStart);
        String text2 = view.getTextRange(selection.y, selEnd);

        // An empty side yields class 0, so the other side decides; with a letter (7) before and a
        // space (2) after, bestClass is 7 and only the left side can grow, since the space does
        // not match.
        int preClass = charClass(text1, selStart - 1);
        int postClass = charClass(text2, 0);
        int bestClass = Math.max(preClass, postClass);
        // Zero only when both sides are empty, i.e. the selection already touches its line start
        // and its line end.
        if (bestClass == 0) {
            return;
        }

        // Both runs start at the character touching the selection and stop at the first character
        // of another class or at the string's edge.
        int preMove = countRun(text1, selStart - 1, -1, bestClass);
        int postMove = countRun(text2, 0, 1, bestClass);
        if (preMove == 0 && postMove == 0) {
            return;
        }

        view.setSelection(selection.x - preMove, selection.y + postMove);
    }

    /**
     * Counts consecutive characters of class cls from start, stepping by d (-1 leftward, +1
     * rightward); returns 0 when start is outside the text or the first character's class differs.
     */
    private static int countRun(String text, int start, int d, int cls) {
        int count = 0;
        int pos = start;
        while (pos >= 0 && pos < text.length() && charClass(text, pos) == cls) {
            pos += d;
            count++;
        }
        return count;
    }

    /**
     * Ranks a character: letter 7, digit 6, any other character 5, single quote 4, double quote 3,
     * space 2, tab 1, and 0 for a position outside the text.
     */
    private static int charClass(String text, int pos) {
        if (pos < 0 || pos >= text.length()) {
            return 0;
        }
        char c = text.charAt(pos);
        if (Character.isLetter(c)) {
            return 7;
        }
        if (Character.isDigit(c)) {
            return 6;
        }
        if (c == '\'') {
            return 4;
        }
        if (c == '\"') {
            return 3;
        }
        if (c == ' ') {
            return 2;
        }
        return c != '\t' ? 5 : 1;
    }
}
