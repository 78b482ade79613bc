/*
 * Cuts a 16 by 16 pixel grid from the files image into public sprites, a blank one and eight
 * numbered ones at first index 0 and second index 0 to 8.
 */
package nortania;

import com.miratra.sync.gui.ImageSheet;
import com.miratra.sync.gui.Sprite;

public final class DiffIcons {
    /**
     * Built at class load, so the image is fetched the first time any sprite here is used.
     */
    private static final ImageSheet iconSheet = new ImageSheet(FileCompareIcons.getFilesIcon(), 16, 16);
    public static final Sprite blank = iconSheet.createSprite(0, 0);
    public static final Sprite icon1 = iconSheet.createSprite(0, 1);
    public static final Sprite icon2 = iconSheet.createSprite(0, 2);
    public static final Sprite icon3 = iconSheet.createSprite(0, 3);
    public static final Sprite icon4 = iconSheet.createSprite(0, 4);
    public static final Sprite icon5 = iconSheet.createSprite(0, 5);
    public static final Sprite icon6 = iconSheet.createSprite(0, 6);
    public static final Sprite icon7 = iconSheet.createSprite(0, 7);
    public static final Sprite icon8 = iconSheet.createSprite(0, 8);
}
