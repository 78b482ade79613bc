/*
 * Checked exception that records the editor it concerns as its source, with an optional detail
 * text next to the message.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class SyncException extends Exception {

	private final Object source;

	private final String detail;

	public SyncException(EditorBase editor, String msg) {
		super(msg);
		source = editor;
		// The two-argument form carries no detail, so getDetail returns null.
		detail = null;
	}

	public SyncException(@NotNull EditorBase editor, @NotNull String message, @NotNull String detail) {
		// this(...) must be the first statement, so the null checks run after the fields are set;
		// the cast selects the private constructor.
		this((Object) editor, message, detail);
		if (editor == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (message == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (detail == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
	}

	private SyncException(Object path, String message, String detail) {
		super(message);
		source = path;
		this.detail = detail;
	}

	public final Object getSource() {
		return source;
	}

	public final String getDetail() {
		return detail;
	}

}
