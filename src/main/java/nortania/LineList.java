package nortania;

import java.util.ArrayList;
import java.util.List;

/**
 * In-memory representation of lines in a given view.
 */
public final class LineList {
	/**
	 * This list holds only Strings, since get() casts each element to String.
	 */
	private final List lines;

	/**
	 * Creates a new {@link LineList} from a {@link LabelProvider2}.
	 *
	 * @param lineSource Source of new lines
	 */
	public static LineList fromSource(LabelProvider2 lineSource) {
		// size() is called again on every loop pass, so the source must not change while it is
		// being copied.
		List lines = new ArrayList(lineSource.size());

		for (int i = 0; i < lineSource.size(); ++i) {
			lines.add(lineSource.getLabel(i));
		}

		return new LineList(lines);
	}

	/**
	 * Creates a new {@link LineList} from the given list of lines.
	 * <p>
	 * The given list is copied, without the item instances being cloned
	 *
	 * @param list List of lines to convert
	 */
	public static LineList of(List list) {
		return new LineList(new ArrayList(list));
	}

	/**
	 * Compares the contents of two {@link LineList}s.
	 *
	 * @param list1 First line to compare
	 * @param list2 Second line to compare
	 * @return whether the two section contains the same lines
	 * <p>Note: trailing line separator characters of each line are ignored.
	 */
	public static boolean sameContent(LineList list1, LineList list2) {
		// Lists of different lengths are unequal even when the extra lines are empty.
		if (list1.lines.size() != list2.lines.size()) {
			return false;
		} else {
			for (int i = 0; i < list1.size(); ++i) {
				String text1 = list1.get(i);
				String text2 = list2.get(i);
				// Only trailing CR and LF characters are ignored, so "a\r\n" equals "a\n" and "a",
				// but "a " is not equal to "a".
				if (!stripLineEnding(text1).equals(stripLineEnding(text2))) {
					return false;
				}
			}

			return true;
		}
	}

	/**
	 * Removes the trailing CR and LF characters.
	 *
	 * @param text Original line, possibly with line ending
	 */
	public static String stripLineEnding(String text) {
		int pos;
		char ch;
		// This walks back over any run of CR and LF characters; for example "x\r\n\n" becomes "x",
		// and "\n\n" becomes "".
		for (pos = text.length(); pos > 0 && ((ch = text.charAt(pos - 1)) == '\r' || ch == '\n'); --pos) {
		}

		// When nothing was stripped, the same instance is returned without allocating a new
		// string.
		if (pos >= text.length()) {
			return text;
		} else {
			return text.substring(0, pos);
		}
	}

	/**
	 * @return the total number of lines the object contains
	 */
	public final int size() {
		return lines.size();
	}

	/**
	 * Returns the line text of a specified line.
	 *
	 * @param index the line number, zero-based
	 * @return The line text of the specified line
	 */
	public final String get(int index) {
		return (String) lines.get(index);
	}

	private LineList(List lines) {
		this.lines = lines;
	}
}
