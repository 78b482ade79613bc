/*
 * Holds the tab size, the whitespace display mode and the line-number flag, persists them by key,
 * and is registered for creation under the name "TextComponentViewSettings".
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class TextViewSettings implements Persistable
{
	public static CreatorRegistry createFactory()
	{
		// Each call returns a new registry holding only this one entry.
		final CreatorRegistry result;
		(result = new CreatorRegistry()).register("TextComponentViewSettings", TextViewSettings.class, new TextViewSettingsFactory());
		return result;
	}

	public final void applyTo(final DiffViewController controller)
	{
		if (null == controller)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

		controller.setCaretLine(this.tabSize);
		controller.setReadOnly(this.showLineNumbers);
		controller.setTopLine(this.whitespaces);
	}

	@Override
	public final void write(@NotNull final ValueWriter writer)
	{
		if (null == writer)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

		writer.setInt("tabSize", this.tabSize);
		writer.setInt("whitespaces", this.whitespaces);
		writer.setBoolean("showLineNumbers", this.showLineNumbers);
	}

	@Override
	public final void read(@NotNull final ValueReader reader) throws StorageException
	{
		if (null == reader)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

		// The tab size goes through setTabSize, so a stored value also passes its clamp. For
		// whitespaces, when neither key is present the result is 0, not the field's initial 2.
		this.setTabSize(reader.getInt("tabSize", this.tabSize));
		// Falls back to the older boolean "showWhitespaces" setting.
		this.whitespaces = reader.getInt("whitespaces", reader.getBoolean("showWhitespaces", false) ? 1 : 0);
		this.showLineNumbers = reader.getBoolean("showLineNumbers", this.showLineNumbers);
	}

	public final int getTabSize()
	{
		return this.tabSize;
	}

	public final void setTabSize(final int tabSize)
	{
		// Passes through GuiUtils.clamp with 1 and 16 as the bounds.
		this.tabSize = GuiUtils.clamp(1, tabSize, 16);
	}

	public final int getWhitespaces()
	{
		// Only modes 1 and 2 pass through; any other stored value, such as 5 or -1, reads as 0,
		// though write() still saves the raw field.
		if (this.whitespaces == 1 || this.whitespaces == 2)
		{
			return this.whitespaces;
		}

		return 0;
	}

	public final void setWhitespaces(final int v)
	{
		// Stored without a check; getWhitespaces does the range check.
		this.whitespaces = v;
	}

	public final boolean isShowLineNumbers()
	{
		return this.showLineNumbers;
	}

	public final void setShowLineNumbers(final boolean b)
	{
		this.showLineNumbers = b;
	}

	private int tabSize = 4;
	private int whitespaces = 2;
	private boolean showLineNumbers = true;
}
