/*
 * Wraps text so that lines fall between a minimum and a maximum width, preferring breaks close to
 * an ideal width. wrap splits the input on '\n', keeps each newline as it is and passes every
 * other segment to wrapLine. wrapLine scans for break candidates and emits trimmed pieces joined
 * by lineSeparator.
 */
package nortania;

import java.util.StringTokenizer;

import org.jetbrains.annotations.NotNull;

public final class LineWrapper {

	private final int minWidth, idealWidth, maxWidth;

	@NotNull private final String lineSeparator;

	@NotNull private String breakChars = "";

	public LineWrapper(int minWidth, int idealWidth, int maxWidth) {
		this(minWidth, idealWidth, maxWidth, "\n");
	}

	private LineWrapper(int minWidth, int idealWidth, int maxWidth, String lineSeparator) {
		GuiUtils.assertTrue(minWidth >= 0 && idealWidth >= minWidth && maxWidth >= idealWidth);
		this.minWidth = minWidth;
		this.idealWidth = idealWidth;
		this.maxWidth = maxWidth;
		this.lineSeparator = lineSeparator;
	}

	public final String wrap(String line) {
		try {
			if (line == null) {
				return "";
			}
			StringBuilder out = new StringBuilder(line.length() + 20);
			StringTokenizer lines = new StringTokenizer(line, "\n", true); // for now, keep \r
			while (lines.hasMoreTokens()) {
				String token = lines.nextToken();
				// only append "\n" (not the more complex line separator) if it's a separate token
				if (token.length() == 1 && "\n".indexOf(token.charAt(0)) >= 0) {
					out.append(token);
				} else {
					out.append(wrapLine(token));
				}
			}
			return out.toString();
		} catch (Exception e) {
			// On any failure the input is logged and returned without wrapping.
			GuiUtils.logError(line, e);
			return line;
		}
	}

	private boolean isBreakChar(char ch) {
		return StringUtils.containsChar(breakChars, ch);
	}

	private String wrapLine(String line) {
		StringBuilder out = new StringBuilder(line.length() + 20);

		int lastSingleBreakPos = -1, lastSingleBreakCol = -1;
		int lastDoubleBreakPos = -1;
		int charCount = 0;
		boolean firstLine = true;
		while (line.length() > 0) {
			charCount++;
			// Inside the text, a position is a candidate only just after a space, '.', ',' or ';'
			// that is not between two digits, so "3.14" is never split. Once charCount reaches the
			// end of the remaining text, every position is a candidate.
			if (charCount < line.length() && charCount > 0) {
				char ch = charAtOrNul(charCount - 1, line);
				boolean singleBreak = !isBreakChar(ch) && StringUtils.containsChar(" .,;", ch);
				if (singleBreak) {
					char prev = charAtOrNul(charCount - 2, line);
					singleBreak = !isBreakChar(prev) &&
						!isBreakChar(charAtOrNul(charCount, line)) &&
						(!Character.isDigit(prev) || !Character.isDigit(charAtOrNul(charCount, line)));
				}
				if (!singleBreak) {
					continue;
				}
			}

			int wrapPos = -1;
			// Candidates before minWidth are only remembered as lastDoubleBreakPos, the fallback
			// used when no later candidate exists before maxWidth.
			if (charCount < minWidth) {
				lastDoubleBreakPos = charCount;
				continue;
			}
			// Past maxWidth, the line wraps at the last candidate in range, else at the last one
			// before minWidth, else with a hard cut at maxWidth.
			if (charCount > maxWidth) {
				if (lastSingleBreakPos == -1) {
					if (lastDoubleBreakPos >= 0) {
						wrapPos = lastDoubleBreakPos;
					} else {
						wrapPos = maxWidth;
					}
				} else {
					wrapPos = lastSingleBreakPos;
				}
			} else if (lastSingleBreakPos == -1 || charCount < idealWidth) {
				lastSingleBreakPos = charCount;
				lastSingleBreakCol = charCount;
			} else {
				// The candidate closer to idealWidth wins, and ties go to the current one. Example
				// with min 10, ideal 20 and max 30, and candidates at 18 and 23: the distances are
				// 2 and 3, so the line wraps at 18.
				int lastSingleBreakDiff = Math.abs(lastSingleBreakCol - idealWidth);
				int singleBreakDiff = Math.abs(charCount - idealWidth);
				if (lastSingleBreakDiff < singleBreakDiff) {
					wrapPos = lastSingleBreakPos;
				} else {
					wrapPos = charCount; // wrap here
				}
			}

			// Wrap if necessary:
			if (wrapPos != -1) {
				// charCount can run past the remaining text, so wrapPos is clamped; this is how
				// the last, short piece is emitted and the loop ends.
				wrapPos = Math.min(wrapPos, line.length());
				if (! firstLine) {
					out.append(lineSeparator);
				}
				// Each piece is trimmed, so the space at a break is dropped.
				out.append(line.substring(0, wrapPos).trim());
				firstLine = false;
				line = line.substring(wrapPos);
				charCount = 0;
				lastSingleBreakPos = -1;
				lastSingleBreakCol = -1;
				lastDoubleBreakPos = -1;
			}
		}
		return out.toString();
	}

	/**
	 * Returns 0 outside the string, so the neighbour checks at either end need no bounds tests.
	 */
	private static char charAtOrNul(int i, String s) {
		if (i < 0 || i >= s.length()) {
			return 0;
		}
		return s.charAt(i);
	}

}
