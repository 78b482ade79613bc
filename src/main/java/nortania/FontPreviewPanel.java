/*
 * Font tab of the text preferences: build creates a font family combo, an editable size combo and
 * a multi-line preview, and loadOptions then assigns their mnemonics. applySettings pushes stored
 * settings into the combos, and storeFontSize validates the size and writes both values back. Each
 * combo edit reports to onChanged, which rebuilds the preview font through a private FontSettings
 * copy, and the panel owns that font until replaced or the preview is disposed.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

import com.miratra.sync.gui.ClientAreaWrapper;

public final class FontPreviewPanel implements EditorListener
{
    private final FontSettings applier = new FontSettings();
    private ComboField         fontFamilyCombo;
    private EditableComboField fontSizeCombo;
    private Text               previewText;
    private Font               previewFont;
    /**
     * Set while applySettings fills the combos, so the change events it fires do not each rebuild
     * the preview.
     */
    private boolean            updating;

    @Override
    public final void onChanged(final EditorBase sender)
    {
        if (sender == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); //$NON-NLS-1$
        }
        if (this.updating)
        {
            return;
        }
        this.updatePreview();
    }

    public final void applySettings(final FontSettings settings)
    {
        // The flag is cleared in finally so a failing setter cannot leave later user edits
        // ignored; the preview is then refreshed once after both combos hold their new values.
        this.updating = true;
        try
        {
            settings.chooseDefaultFont(this.previewText.getDisplay());

            final String family = settings.getFontFamily();
            // If the family list is still empty, the chosen family is offered as its only item so
            // setText has an entry to show.
            if (this.fontFamilyCombo.getItemCount() == 0)
            {
                this.fontFamilyCombo.setItems(Collections.singletonList(family));
            }
            this.fontFamilyCombo.setText(family);
            this.fontSizeCombo.selectItem(String.valueOf(settings.getFontSize()));
        }
        finally
        {
            this.updating = false;
        }

        this.updatePreview();
    }

    public final void storeFontSize(final FontSettings settings) throws SyncException
    {
        final int fontSize;
        try
        {
            // The size combo is editable, so any typed text arrives here; non-numeric text becomes
            // a SyncException pointing at that combo.
            fontSize = Integer.parseInt(this.fontSizeCombo.readText());
        }
        catch (NumberFormatException e)
        {
            throw new SyncException(this.fontSizeCombo, "Please enter a " //$NON-NLS-1$
                    + "font size in the range from " + 6 //$NON-NLS-1$
                    + " to 40" + "."); //$NON-NLS-1$//$NON-NLS-2$
        }
        // The same 6 and 40 limits also drive the list built in build; a typed size outside them
        // is rejected before anything is written.
        if (!GuiUtils.isBetween(6L, fontSize, 40L))
        {
            throw new SyncException(this.fontSizeCombo, "The entered " //$NON-NLS-1$
                    + "font size is not within the range from " + 6 //$NON-NLS-1$
                    + " to 40" + "."); //$NON-NLS-1$//$NON-NLS-2$
        }

        // Settings are written only after both checks pass, so a failing call leaves the target
        // FontSettings unchanged.
        settings.setFontFamily(this.fontFamilyCombo.getText());
        settings.setFontSize(fontSize);
    }

    public final void build(final Composite outerPaddingPanel)
    {
        final Composite controlPanel = ClientAreaWrapper.wrap(outerPaddingPanel);

        this.fontFamilyCombo = new ComboField("Font Family", controlPanel); //$NON-NLS-1$
        // The display's font names are copied into a new list before sorting, so the sort does not
        // reorder the returned collection.
        final List fontNames = new ArrayList(FontSettings.listFontNames(controlPanel.getDisplay()));
        Collections.sort(fontNames, CompareUtils.NATURAL_ORDER);
        this.fontFamilyCombo.setItems(fontNames);

        this.fontSizeCombo = new EditableComboField("Font Size", controlPanel); //$NON-NLS-1$
        this.fontSizeCombo.initialize();
        // The extra increment plus the loop's own one gives a step of 2 from 20: the list holds 6
        // through 20, then 22, 24 and so on up to 40.
        for (int i = 6; i <= 40; i++)
        {
            this.fontSizeCombo.addItem(String.valueOf(i));
            // From 20 on, only every second size is offered
            if (i >= 20)
            {
                i += 1;
            }
        }

        // The preview shows the printable ASCII sample in whichever font the combos currently
        // select.
        this.previewText = new Text(controlPanel, SWT.MULTI | SWT.BORDER);
        this.previewText.setText(sampleText());
        // SWT fonts must be disposed explicitly, so the preview font is freed together with this
        // widget.
        this.previewText.addListener(SWT.Dispose, new FontPreviewDisposeListener(this));

        this.fontFamilyCombo.addListener(this);
        this.fontSizeCombo.addListener(this);

        // Seven columns (label, gap, field, large gap, label, gap, field) and five rows; the
        // family and size pairs share row 0, the Preview label sits in row 2 and the preview fills
        // the growing row 4, the last two spanning 7 columns.
        final GridBuilder builder = GridBuilder.forComposite(controlPanel);
        builder.addColumn();
        builder.addTinyGapColumn();
        builder.addGrowColumn();
        builder.addLargeGapColumn();
        builder.addColumn();
        builder.addTinyGapColumn();
        builder.addColumn();
        builder.addRow();
        builder.addWideMarginRow();
        builder.addRow();
        builder.addSmallGapRow();
        builder.addGrowRow();
        builder.placePair(this.fontFamilyCombo, 0, 0);
        builder.placePair(this.fontSizeCombo, 0, 4);
        builder.place(GuiUtils.createLabel("Preview", controlPanel), 2, 0, 1, 7, false, //$NON-NLS-1$
                true, false, false);
        builder.place(this.previewText, 4, 0, 1, 7);
    }

    public final void loadOptions(final MnemonicAssigner mnemonics)
    {
        this.fontFamilyCombo.applyLayout(mnemonics);
        this.fontSizeCombo.applyLayout(mnemonics);
    }

    private void updatePreview()
    {
        try
        {
            // Invalid combo input leaves the previous preview font in place instead of reporting
            // an error while the user types.
            this.storeFontSize(this.applier);
        }
        catch (final SyncException e)
        {
            return;
        }

        final Font font = this.applier.createFont(this.previewText.getDisplay());
        // The new font is set on the widget before the old one is disposed, so the text never
        // refers to a disposed font.
        this.previewText.setFont(font);
        this.disposeFont();
        this.previewFont = font;
    }

    final void disposeFont()
    {
        if (this.previewFont == null)
        {
            return;
        }

        this.previewFont.dispose();
        this.previewFont = null;
    }

    /**
     * Characters 32 to 127 are emitted with a line break before each multiple of 16 except the
     * first, giving six lines of 16 characters starting at 32, 48, 64, 80, 96 and 112.
     */
    private static String sampleText()
    {
        final StringBuilder builder = new StringBuilder();
        for (char i = 32; i < 128; i++)
        {
            if ((i & 15) == 0)
            {
                if (builder.length() > 0)
                {
                    builder.append('\n');
                }
            }
            builder.append(i);
        }
        return builder.toString();
    }
}
