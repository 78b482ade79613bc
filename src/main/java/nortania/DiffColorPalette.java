/*
 * Turns theme RGB settings into SWT Colors for the diff view, creating each one lazily on its
 * first getter call. Each getter owns a pair of ValueHolders: one caches the Color and the other
 * remembers the RGB it was made from, so resolveColor rebuilds the Color only when the theme's
 * value changes. The dark getters reuse a theme value scaled to 80 percent. Every Color this class
 * creates is recorded in allocatedColors and released together by dispose; the system color from
 * getWidgetShadowColor is not recorded there.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public final class DiffColorPalette implements DiffColorScheme {
    /**
     * The constructor is private, so instances come only from this factory method.
     */
    public static DiffColorPalette create(ColorSettings theme, Display display) {
        return new DiffColorPalette(theme, display);
    }

    private final ColorSettings theme;
    private final Display display;
    /**
     * Owns every Color made by resolveColor, including ones later replaced after a theme change
     * and the undarkened bases of dark colors; all of them stay alive until dispose.
     */
    private final List allocatedColors = new ArrayList();
    /**
     * Each cache holder is paired with the source holder declared after it; a getter must pass
     * both members of one pair, or the change check compares against the wrong RGB.
     */
    private final ValueHolder conflictCache = new ValueHolder();
    private final ValueHolder conflictSource = new ValueHolder();
    private final ValueHolder changedCache = new ValueHolder();
    private final ValueHolder colorSource = new ValueHolder();
    private final ValueHolder addedCache = new ValueHolder();
    private final ValueHolder addedSource = new ValueHolder();
    private final ValueHolder addedSelectedCache = new ValueHolder();
    private final ValueHolder addedSelectedSource = new ValueHolder();
    private final ValueHolder removedCache = new ValueHolder();
    private final ValueHolder removedSource = new ValueHolder();
    private final ValueHolder removedSelectedCache = new ValueHolder();
    private final ValueHolder removedSelectedSource = new ValueHolder();
    private final ValueHolder changedBgCache = new ValueHolder();
    private final ValueHolder changedBgSource = new ValueHolder();
    private final ValueHolder changedSelectedCache = new ValueHolder();
    private final ValueHolder changedSelectedSource = new ValueHolder();
    private final ValueHolder mergedCache = new ValueHolder();
    private final ValueHolder mergedSource = new ValueHolder();
    private final ValueHolder conflictBgCache = new ValueHolder();
    private final ValueHolder conflictBgSource = new ValueHolder();
    private final ValueHolder ignoredCache = new ValueHolder();
    private final ValueHolder ignoredSource = new ValueHolder();
    private final ValueHolder selectedCache = new ValueHolder();
    private final ValueHolder selectedSource = new ValueHolder();
    private final ValueHolder separatorCache = new ValueHolder();
    private final ValueHolder separatorSource = new ValueHolder();
    private final ValueHolder currentLineCache = new ValueHolder();
    private final ValueHolder currentLineSource = new ValueHolder();
    private final ValueHolder lineNumberCache = new ValueHolder();
    private final ValueHolder lineNumberSource = new ValueHolder();
    private final ValueHolder borderCache = new ValueHolder();
    private final ValueHolder borderSource = new ValueHolder();
    private final ValueHolder highlightCache = new ValueHolder();
    private final ValueHolder highlightSource = new ValueHolder();

    private DiffColorPalette(ColorSettings theme, Display display) {
        this.theme = theme;
        this.display = display;
    }

    @Override
    public final Color getChangedColor() {
        Color color;
        // The changed and conflict colors both come from the conflict background setting; this one
        // is the plain variant and getConflictColor the darkened one.
        if ((color = this.resolveColor(this.changedCache, this.theme.getConflictBackground(), this.colorSource, false)) == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return color;
        }
    }

    @Override
    public final Color getConflictColor() {
        Color color;
        if ((color = this.resolveColor(this.conflictCache, this.theme.getConflictBackground(), this.conflictSource, true)) == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return color;
        }
    }

    @Override
    public final Color getAddedColor() {
        Color color;
        if ((color = this.resolveColor(this.addedCache, this.theme.getAddedColor(), this.addedSource, false)) == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return color;
        }
    }

    @Override
    public final Color getAddedDarkColor() {
        Color color;
        if ((color = this.resolveColor(this.addedSelectedCache, this.theme.getAddedColor(), this.addedSelectedSource, true)) == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return color;
        }
    }

    @Override
    public final Color getRemovedColor() {
        Color color;
        if ((color = this.resolveColor(this.removedCache, this.theme.getRemovedColor(), this.removedSource, false)) == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return color;
        }
    }

    @Override
    public final Color getRemovedDarkColor() {
        Color color;
        if ((color = this.resolveColor(this.removedSelectedCache, this.theme.getRemovedColor(), this.removedSelectedSource, true)) == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return color;
        }
    }

    @Override
    public final Color getModifiedColor() {
        Color color;
        if ((color = this.resolveColor(this.changedBgCache, this.theme.getModifiedColor(), this.changedBgSource, false)) == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return color;
        }
    }

    @Override
    public final Color getModifiedDarkColor() {
        Color color;
        if ((color = this.resolveColor(this.changedSelectedCache, this.theme.getModifiedColor(), this.changedSelectedSource, true)) == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return color;
        }
    }

    @Override
    public final Color getWidgetShadowColor() {
        Color color;
        // Comes from the display's system colors and is not added to allocatedColors, so dispose
        // never releases it; SWT system colors are owned by the display.
        if ((color = this.display.getSystemColor(com.miratra.sync.gui.BorderedPanel.BORDER_WIDTH)) == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return color;
        }
    }

    @Override
    public final Color getEditableBackgroundColor() {
        Color color;
        if ((color = this.resolveColor(this.mergedCache, this.theme.getEditableBackgroundColor(), this.mergedSource, false)) == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return color;
        }
    }

    @Override
    public final Color getReadOnlyBackgroundColor() {
        Color color;
        if ((color = this.resolveColor(this.conflictBgCache, this.theme.getReadOnlyBackgroundColor(), this.conflictBgSource, false)) == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return color;
        }
    }

    @Override
    public final Color getTextColor() {
        Color color;
        if ((color = this.resolveColor(this.ignoredCache, this.theme.getBackgroundColor(), this.ignoredSource, false)) == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return color;
        }
    }

    @Override
    public final Color getWhitespaceColor() {
        Color color;
        if ((color = this.resolveColor(this.selectedCache, this.theme.getWhitespaceColor(), this.selectedSource, false)) == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return color;
        }
    }

    @Override
    public final Color getTrailingWhitespaceColor() {
        Color color;
        if ((color = this.resolveColor(this.separatorCache, this.theme.getTrailingWhitespaceColor(), this.separatorSource, false)) == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return color;
        }
    }

    @Override
    public final Color getCurrentLineColor() {
        com.miratra.sync.gui.Rgb rgb;
        // Unlike the other getters, this one returns null when the theme has no current-line color
        // instead of throwing; the other getters reach resolveColor's IllegalArgumentException if
        // their theme value is null.
        return (rgb = this.theme.getCurrentLineColor()) == null ? null : this.resolveColor(this.currentLineCache, rgb, this.currentLineSource, false);
    }

    @Override
    public final Color getGutterBackgroundColor() {
        Color color;
        if ((color = this.resolveColor(this.lineNumberCache, this.theme.getGutterBackgroundColor(), this.lineNumberSource, false)) == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return color;
        }
    }

    @Override
    public final Color getGutterColor() {
        Color color;
        if ((color = this.resolveColor(this.borderCache, this.theme.getGutterColor(), this.borderSource, false)) == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return color;
        }
    }

    @Override
    public final Color getCommentBackgroundColor() {
        Color color;
        if ((color = this.resolveColor(this.highlightCache, this.theme.getCommentBackgroundColor(), this.highlightSource, false)) == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return color;
        }
    }

    @Override
    public final void dispose() {
        // Disposes every recorded Color, then empties the list so a second dispose does not touch
        // them again.
        Iterator iterator = this.allocatedColors.iterator();

        Color color1;
        while (iterator.hasNext()) {
            color1 = (Color) iterator.next();
            Color color;
            (color = color1).dispose();
        }

        this.allocatedColors.clear();
    }

    // Re-creates the cached color only when the configured RGB has changed; "darken" scales it to 80 %.
    private Color resolveColor(ValueHolder cache, com.miratra.sync.gui.Rgb rgb, ValueHolder source, boolean darken) {
        if (cache == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (rgb == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (source == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            // A cache miss happens on the first call, when source is still empty, or when the
            // theme now gives an RGB not equal to the stored one.
            if (cache.getValue() == null || !CompareUtils.nullSafeEquals(source.getValue(), rgb)) {
                Color color = rgb.toSwtColor(this.display);
                Object color1;
                // The base color is recorded even when darkening replaces it, because it was
                // allocated and needs disposing.
                this.allocatedColors.add(color);
                if (darken) {
                    // Each channel is multiplied by 0.8 and truncated; for example 200, 101, 255
                    // becomes 160, 80, 204.
                    color1 = new Color(color.getDevice(), (int) ((double) color.getRed() * 0.8D), (int) ((double) color.getGreen() * 0.8D), (int) ((double) color.getBlue() * 0.8D));
                    this.allocatedColors.add(color1);
                    color = (Color) color1;
                }

                // The RGB is stored next to the color so the next call can tell whether the theme
                // changed.
                cache.setValue(color);
                source.setValue(rgb);
            }

            return (Color) cache.getValue();
        }
    }
}
