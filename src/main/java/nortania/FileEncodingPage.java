/*
 * Settings card with one encoding selector for files from the left directory and one for the
 * right. loadEncodings copies the left and right EncodingSpec from EncodingSettings into the
 * selectors, and saveEncodings writes the selectors' values back. A selector with no charset saves
 * the default spec rather than null.
 */
package nortania;

import com.miratra.sync.gui.ClientAreaWrapper;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class FileEncodingPage implements CardProvider {

    private final EncodingSelector leftEncoding = new EncodingSelector();
    private final EncodingSelector rightEncoding = new EncodingSelector();

    @Override
    public final String getTitle() {
        return "File Encoding";
    }

    @Override
    @NotNull
    public final Control createControl(@NotNull Composite parent) {
        final Composite content = ClientAreaWrapper.wrap(parent);

        // One growing column. Rows 0 and 4 hold the labels and rows 2 and 6 the selectors, with
        // small gaps at rows 1 and 5 and a wide margin at row 3 between the two groups.
        GridBuilder g;
        (g = GridBuilder.forComposite(content)).addGrowColumn();
        g.addRow();
        g.addSmallGapRow();
        g.addRow();
        g.addWideMarginRow();
        g.addRow();
        g.addSmallGapRow();
        g.addRow();
        g.placeLabel("Files from left Directory", 0, 0);
        // Each selector is given its own new ItemList.
        g.place(leftEncoding.createEditor(new ItemList(), content), 2, 0);
        g.placeLabel("Files from right Directory", 4, 0);
        g.place(rightEncoding.createEditor(new ItemList(), content), 6, 0);

        return content;
    }

    public final void loadEncodings(EncodingSettings settings) {
        leftEncoding.setEncoding(settings.getLeftEncoding());
        rightEncoding.setEncoding(settings.getRightEncoding());
    }

    public final void saveEncodings(EncodingSettings settings) {
        settings.setLeftEncoding(leftEncoding.getEncoding());
        settings.setRightEncoding(rightEncoding.getEncoding());
    }

}
