/*
 * Edits one existing LanguagePattern's file-pattern text in a deferred dialog that holds a
 * single-line field and a small syntax hint beneath it. onResult copies the pattern's text into
 * the field. requestResult writes the field back into the same object and passes that object on to
 * the consumer.
 */
package nortania;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.ControlFactory;
import com.miratra.sync.gui.SwtUi;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FilePatternsSettings extends DeferredDialog2
{
	public FilePatternsSettings(@Nullable final String aspect, @NotNull final DialogOwner owner)
	{
		// The header reads "Language: " plus the aspect, or "Default" when the aspect is null.
		super(null != aspect ? "Language: " + aspect : "Default", SyntaxTypeLabels.getFilePatternHelp(), "File Patterns", owner);

		// This check runs only after super has already received the owner.
		if (null == owner)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
	}

	@Override
	protected final void load()
	{
		this.patternsEditor.refresh();
	}

	@NotNull
	@Override
	protected final Control createContent(@NotNull final Composite parent)
	{
		if (null == parent)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

		final Composite composite = ClientAreaWrapper.wrap(parent);

		this.patternsEditor = LimitedTextField.createSingleLine(SyntaxTypeLabels.getFilePatternTitle(), composite);

		{
			// The grid has three columns (label, tiny gap, growing field) and two content rows
			// split by a small gap row; the hint goes at row 2, column 2, so it lines up under the
			// field rather than under its label.
			final GridBuilder gridBuilder = GridBuilder.forComposite(composite);

			gridBuilder.addColumn();
			gridBuilder.addTinyGapColumn();
			gridBuilder.addGrowColumn();

			gridBuilder.addRow();

			gridBuilder.addSmallGapRow();
			gridBuilder.addRow();

			gridBuilder.placePair(this.patternsEditor, 0, 0);
			gridBuilder.place(ControlFactory.createControl(SyntaxTypeLabels.getFilePatternSyntaxHint(), SwtUi.getLogger().getSmallFont(), 400, composite), 2, 2);
		}

		if (null == composite)
			throw new IllegalStateException("@NotNull method must not return null");

		return composite;
	}

	@Override
	protected final void requestResult(final Object object, final Consumer consumer)
	{
		final LanguagePattern languagePattern = (LanguagePattern) object;
		final Consumer pathSpec = consumer;

		// A null object fails with "Only edit is supported". The incoming pattern is changed in
		// place, and that same instance goes to the consumer, so no new object is created.
		final LanguagePattern editResult;
		(editResult = (LanguagePattern) GuiUtils.requireNotNullWithMessage(languagePattern, "Only edit is supported")).setPattern(this.patternsEditor.getValue());
		pathSpec.accept(editResult);
	}

	@Override
	protected final void onResult(final Object object)
	{
		final LanguagePattern pattern = (LanguagePattern) object;
		final FilePatternsSettings owner = FilePatternsSettings.this;

		if (null == pattern)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

		owner.patternsEditor.setValue(pattern.getPattern());
	}

	private LimitedTextField patternsEditor;
}
