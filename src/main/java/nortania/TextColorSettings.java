/*
 * Holds the editor's text and background colors plus a current-line highlight flag, and persists
 * them by key. Each getter fills an unset color from a static default on its first call. read()
 * sets a missing key to null, so the default applies again. write() stores the fields as they are,
 * so a color is saved only once it has been set, read or fetched through its getter.
 */
package nortania;

import com.miratra.sync.gui.Rgb;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TextColorSettings implements Persistable
{
	public final Rgb getBackgroundColor()
	{
		// Unlike the other getters, this builds a new Rgb instead of handing out a shared static
		// default.
		if (null == this.background)
			this.background = new Rgb(0x000000);

		return this.background;
	}

	public final Rgb getGutterColor()
	{
		// The static default instance is kept in the field, so from here on write() saves it as
		// well; the other lazy getters behave the same way.
		if (null == this.gutter)
			this.gutter = defaultGutter;

		return this.gutter;
	}

	public final Rgb getWhitespaceColor()
	{
		if (null == this.whitespace)
			this.whitespace = defaultWhitespace;

		return this.whitespace;
	}

	public final Rgb getTrailingWhitespaceColor()
	{
		if (null == this.trailingWhitespace)
			this.trailingWhitespace = defaultTrailingWhitespace;

		return this.trailingWhitespace;
	}

	public final Rgb getEditableBackgroundColor()
	{
		if (null == this.editableBackground)
			this.editableBackground = defaultEditableBackground;

		return this.editableBackground;
	}

	public final Rgb getReadOnlyBackgroundColor()
	{
		if (null == this.readOnlyBackground)
			this.readOnlyBackground = defaultReadOnlyBackground;

		return this.readOnlyBackground;
	}

	public final Rgb getGutterBackgroundColor()
	{
		if (null == this.gutterBackground)
			this.gutterBackground = defaultGutterBackground;

		return this.gutterBackground;
	}

	@Nullable
	public final Rgb getCurrentLineColor()
	{
		// With highlighting off this returns null even if a color is set;
		// getDefaultCurrentLineColor returns the color whatever the flag says.
		if (!this.highlightCurrentLine)
			return null;

		return this.getDefaultCurrentLineColor();
	}

	public final Rgb getCommentBackgroundColor()
	{
		if (null == this.commentBackground)
			this.commentBackground = defaultCommentBackground;

		return this.commentBackground;
	}

	@NotNull
	public final Rgb getDefaultCurrentLineColor()
	{
		if (null == this.currentLine)
			this.currentLine = defaultCurrentLine;

		final Rgb currentLine = this.currentLine;
		if (null == currentLine)
			throw new IllegalStateException("@NotNull method must not return null");

		return currentLine;
	}

	public final void setBackgroundColor(final Rgb color)
	{
		this.background = color;
	}

	public final void setGutterColor(final Rgb color)
	{
		this.gutter = color;
	}

	public final void setWhitespaceColor(final Rgb color)
	{
		this.whitespace = color;
	}

	public final void setTrailingWhitespaceColor(final Rgb color)
	{
		this.trailingWhitespace = color;
	}

	public final void setEditableBackgroundColor(final Rgb color)
	{
		this.editableBackground = color;
	}

	public final void setReadOnlyBackgroundColor(final Rgb color)
	{
		this.readOnlyBackground = color;
	}

	public final void setGutterBackgroundColor(final Rgb color)
	{
		this.gutterBackground = color;
	}

	/**
	 * Only this setter rejects null; the others accept it, and their getters then fall back to the
	 * default again.
	 */
	public final void setDefaultCurrentLineColor(@NotNull final Rgb color)
	{
		if (null == color)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

		this.currentLine = color;
	}

	public final void setHighlightCurrentLine(final boolean b)
	{
		this.highlightCurrentLine = b;
	}

	public final void setCommentBackgroundColor(final Rgb color)
	{
		this.commentBackground = color;
	}

	@Override
	public void write(@NotNull final ValueWriter writer)
	{
		if (null == writer)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

		// Writes the raw fields, not the getters, so a color never set or fetched reaches putColor
		// as null.
		Rgb.putColor(writer, "foregroundText", this.background);
		Rgb.putColor(writer, "foregroundGutter", this.gutter);
		Rgb.putColor(writer, "foregroundWhitespace", this.whitespace);
		Rgb.putColor(writer, "foregroundTrailingWhitespace", this.trailingWhitespace);
		Rgb.putColor(writer, "backgroundEditable", this.editableBackground);
		Rgb.putColor(writer, "backgroundReadOnly", this.readOnlyBackground);
		Rgb.putColor(writer, "backgroundGutter", this.gutterBackground);
		Rgb.putColor(writer, "backgroundComment", this.commentBackground);
		Rgb.putColor(writer, "backgroundCurrentLine", this.currentLine);
		writer.setBoolean("highlightCurrentLine", this.highlightCurrentLine);
	}

	@Override
	public void read(@NotNull final ValueReader reader) throws StorageException
	{
		if (null == reader)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

		// With a null default, a missing key clears the field, and the matching getter then
		// returns its static default.
		this.background = Rgb.getColor(reader, "foregroundText", null);
		this.gutter = Rgb.getColor(reader, "foregroundGutter", null);
		this.whitespace = Rgb.getColor(reader, "foregroundWhitespace", null);
		this.trailingWhitespace = Rgb.getColor(reader, "foregroundTrailingWhitespace", null);
		this.editableBackground = Rgb.getColor(reader, "backgroundEditable", null);
		this.readOnlyBackground = Rgb.getColor(reader, "backgroundReadOnly", null);
		this.gutterBackground = Rgb.getColor(reader, "backgroundGutter", null);
		this.commentBackground = Rgb.getColor(reader, "backgroundComment", null);
		this.currentLine = Rgb.getColor(reader, "backgroundCurrentLine", null);
		// Unlike the colors, a missing flag keeps its current value, which is true on a new
		// instance.
		this.highlightCurrentLine = reader.getBoolean("highlightCurrentLine", this.highlightCurrentLine);
	}

	/**
	 * These defaults are shared by every instance, and the getters hand out these same objects.
	 */
	private static Rgb defaultGutterBackground = new Rgb(248, 248, 245);
	private static Rgb defaultGutter = new Rgb(150, 150, 150);
	private static Rgb defaultEditableBackground = new Rgb(255, 255, 255);
	private static Rgb defaultReadOnlyBackground = new Rgb(246, 246, 246);
	private static Rgb defaultCurrentLine = new Rgb(246, 246, 220);
	private static Rgb defaultWhitespace = new Rgb(192, 192, 192);
	private static Rgb defaultTrailingWhitespace = new Rgb(192, 160, 192);
	private static final Rgb defaultCommentBackground = new Rgb(246, 235, 227);

	private Rgb background;
	private Rgb gutter;
	private Rgb whitespace;
	private Rgb trailingWhitespace;
	private Rgb editableBackground;
	private Rgb readOnlyBackground;
	private Rgb gutterBackground;
	private Rgb currentLine;

	private boolean highlightCurrentLine = true;

	private Rgb commentBackground;
}
