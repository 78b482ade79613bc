/*
 * Collects the lines that the inherited readLines reports through onLine. readAllLines starts a
 * fresh list, runs readLines over a BufferedReader with the cancellation check, and returns an
 * ArrayList copy. onLine relies on that call, because lines is null before it.
 */
package nortania;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class LineReader extends LineSplitter {

	private List lines;

	@Override
	protected final void onLine(@NotNull StringBuffer line, boolean ignoreLineSep) {
		if (line == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// When the flag is true, a '\n' is appended before the text is stored.
		if (ignoreLineSep) {
			line.append('\n');
		}
		lines.add(line.toString());
	}

	@NotNull
	public final List readAllLines(@NotNull Reader reader, @NotNull CancellationCheck cc) throws IOException {
		if (reader == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (cc == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		lines = new LinkedList();
		readLines(new BufferedReader(reader), cc);
		return new ArrayList(lines);
	}

}
