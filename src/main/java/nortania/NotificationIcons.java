/*
 * Splits one image into 13-by-13 tiles with ImageGrid and keeps four tiles as status icons. The
 * tile at (0,0) is copied with flag 1, SWT's IMAGE_DISABLE, so the normal icon is a greyed copy,
 * and that copy is handed to retainImage. The info, warning and error icons are the grid's tiles
 * at (0,1), (0,2) and (0,3), returned unchanged by the getters.
 */
package nortania;

import org.eclipse.swt.graphics.Image;

import com.miratra.sync.gui.ImageGrid;
import com.miratra.sync.gui.SwtUi;

public final class NotificationIcons {

    private final Image normalIcon;

    private final Image errorIcon;

    private final Image warningIcon;

    private final Image infoIcon;

    public NotificationIcons(final Image image) {
        if (image == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final ImageGrid imageGrid = new ImageGrid(image, 13, 13, 0);
        this.normalIcon = new Image(image.getDevice(), imageGrid.tile(0, 0), 1);
        SwtUi.getLogger().retainImage(this.normalIcon);
        this.infoIcon = imageGrid.tile(0, 1);
        this.warningIcon = imageGrid.tile(0, 2);
        this.errorIcon = imageGrid.tile(0, 3);
    }

    public final Image getNormalIcon() {
        return this.normalIcon;
    }

    public final Image getErrorIcon() {
        return this.errorIcon;
    }

    public final Image getWarningIcon() {
        return this.warningIcon;
    }

    public final Image getInfoIcon() {
        return this.infoIcon;
    }
}
