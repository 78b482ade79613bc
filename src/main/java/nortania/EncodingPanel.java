/*
 * Builds a panel for choosing between the system default encoding and an explicit charset picked
 * from a combo. createControl must run before the other methods, because it creates the radio
 * buttons and the combo that they use. Charset names come from Charset.availableCharsets and are
 * cached in a static list that all instances share. getEncoding returns null for the default
 * choice; otherwise it returns the combo text after asserting that Java readers and writers accept
 * that name.
 */
package nortania;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;

import org.eclipse.swt.widgets.Composite;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.RadioButtonGroup;

public final class EncodingPanel {
    public final String getEncoding() {
        // Null stands for the system default encoding.
        if (defaultRadio.isSelected()) {
            return null;
        }

        String s = encodingCombo.getText();

        // The combo text can be typed freely, so the name is verified before it is returned.
        GuiUtils.assertTrueWithMessage(isSupportedEncoding(s), s);

        return s;
    }

    public final void setEncoding(String s) {
        if (s != null) {
            customRadio.selectButton();
            encodingCombo.setText(s);
        } else {
            defaultRadio.selectButton();
        }

        // Keeps the combo's enabled state in step with the radio selection made above.
        updateCombo();
    }

    public final Composite createControl(ItemList lv, Composite parent) {
        Composite panel = ClientAreaWrapper.wrap(parent);

        RadioButtonGroup group = new RadioButtonGroup();

        defaultRadio = new CheckBoxField("Use system's default encoding", group, panel);
        customRadio = new CheckBoxField(GuiUtils.appendColon("Use the following encoding"), group, panel);
        encodingCombo = new ComboField(null, panel);

        ComboField combo = encodingCombo;

        // Filled on first use only; later panels reuse the same sorted list.
        if (encodings == null) {
            encodings = new java.util.ArrayList();

            SortedMap map = Charset.availableCharsets();

            Iterator it = map.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                encodings.add(key);
            }

            Collections.sort(encodings, CompareUtils.NATURAL_ORDER);
        }

        combo.setItems(encodings);
        // The combo is pre-filled with the platform file encoding, but the default radio is
        // selected, so getEncoding returns null until the user switches to the custom radio.
        encodingCombo.setText(SystemProperties.fileEncoding);
        defaultRadio.selectButton();

        updateCombo();

        // Links the combo's enablement to the custom radio button through EnablementManager.
        EnablementManager.createForItem(customRadio, new Toggle[] {
                EnablementManager.forWidget(encodingCombo)
        });

        // ------------------------
        // | x  btn              |
        // | o  combo            |
        // ------------------------

        GridBuilder builder = GridBuilder.forComposite(panel);
        // Three columns: the radio buttons, a tiny gap, and a growing column that holds the combo.
        builder.addColumn();
        builder.addTinyGapColumn();
        builder.addGrowColumn();

        builder.addRow(0, lv);
        builder.addSmallGapRow();

        builder.addGrowRow();
        // The default radio spans the top row; the custom radio and the combo share the last row.
        builder.placeWrapper(defaultRadio, 0, 0, 1, 3);
        builder.place(customRadio.getMainControl(), 2, 0);
        builder.place(encodingCombo.getMainControl(), 2, 2, 1, 1, false, true, false, true);

        return panel;
    }

    /**
     * Passes the MnemonicAssigner to both radio buttons through applyLayout.
     */
    public final void addChangeListener(MnemonicAssigner listener) {
        defaultRadio.applyLayout(listener);
        customRadio.applyLayout(listener);
    }

    // Statics ----------------------------------------------------------------------

    private static boolean isSupportedEncoding(String s) {
        try {
            // For an unknown charset name, the reader or writer constructor throws
            // UnsupportedEncodingException, which is an IOException; both streams are closed at
            // once.
            new InputStreamReader(new EmptyInputStream(), s).close();
            new OutputStreamWriter(NullOutputStream.NULL_STREAM, s).close();
        } catch (IOException e) {
            return false;
        }

        return true;
    }

    // Attributes ------------------------------------------------------------------------

    private static List encodings;

    private CheckBoxField defaultRadio;
    private CheckBoxField customRadio;
    private ComboField encodingCombo;

    // Helper methods -------------------------------------------------------------------

    private void updateCombo() {
        // The combo is enabled only while the custom radio is selected.
        encodingCombo.setEnabled(customRadio.isSelected());
    }
}
