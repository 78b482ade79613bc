/*
 * Builds rich text step by step and then installs it in an SWT StyledText. Appended text collects
 * in one buffer while the current style is tracked: bold through setWrapping, italic through
 * setCentered, underline through setEnabled and background through setModel. Every style change
 * first closes the open run through flushStyleRun, so each recorded StyleRangeFactory spans text
 * written under one style combination. setPair adds link ranges and setOptional queues bullets by
 * line. applyTo pushes the text, then the ranges, line backgrounds and bullets into the widget,
 * and the static parseInto replays MarkupParser output onto any SettingsCallback through the
 * nested Callback.
 */
package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.Bullet;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.GlyphMetrics;
import org.eclipse.swt.widgets.Control;

import nortania.CompareUtils;
import nortania.DebugUtils;
import nortania.GuiUtils;
import nortania.MarkupParser;
import nortania.StyleListener;
import nortania.StringUtils;
import nortania.WrappedRuntimeException;

/**
 * \u975e\u5e38E\u7B80\u5355\u7684\u5BCC\u6587\u672C\u6784\u5EFA\u5668\u3002
 */
public final class StyledTextBuilder implements SettingsCallback {
    /**
     * Holds all appended text; every offset kept in ranges, runStart and LineBackground refers to
     * it.
     */
    private final StringBuilder text = new StringBuilder();
    /**
     * Ranges in append order, which is also text order; they become SWT StyleRange objects only in
     * getStyleRanges, because that step needs a Control.
     */
    private final List<StyleRangeFactory> ranges = new ArrayList<>();
    private final List<LineBackground> lineBackgrounds = new ArrayList<>();
    /**
     * Bullets queued by setOptional and installed by applyBullets.
     */
    private final List<PendingBullet> bullets = new ArrayList<>();

    /**
     * Offset where the open style run began; text from here to the end is not yet covered by a
     * recorded range.
     */
    private int runStart;
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private ColorSpec background;
    private LineBackground pendingLine;
    /**
     * Set by every style change and link, so getStyleRanges knows to close the trailing run first.
     */
    private boolean dirty;
    private boolean hasRanges;

    /**
     * Parses the source markup, then drives target with plain text, style switches, links and
     * bullets in text order.
     */
    public static void parseInto(final String source, final SettingsCallback target) {
        if (source == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (target == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        MarkupParser parser = new MarkupParser(source);
        String text = parser.getText();

        Callback builder = new Callback(target, text);
        parser.render(builder);

        // Passes the plain text that follows the last span, link or bullet; without this call that
        // trailing text would never reach the target.
        builder.finish(text.length());
    }

    public StyledTextBuilder() {
    }

    @Override
    public final void setWrapping(final boolean bold) {
        // An unchanged value returns early, so a repeated call does not split the open run in two.
        if (bold == this.bold) {
            return;
        }
        flushStyleRun();
        this.bold = bold;
        this.dirty = true;
    }

    @Override
    public final void setCentered(final boolean italic) {
        if (italic == this.italic) {
            return;
        }
        flushStyleRun();
        this.italic = italic;
        this.dirty = true;
    }

    @Override
    public final void setEnabled(final boolean underline) {
        if (underline == this.underline) {
            return;
        }
        flushStyleRun();
        this.underline = underline;
        this.dirty = true;
    }

    @Override
    public final void setModel(final Rgb background) {
        // Unlike the other style setters this one has no equality check, so each call closes the
        // open run even when the colour is the same; null clears the background.
        flushStyleRun();
        this.background = (background != null) ? new ColorSpec(background) : null;
        this.dirty = true;
    }

    @Override
    public final void setTitle(final String s) {
        // Null or empty strings add nothing.
        if (s == null || s.length() == 0) {
            return;
        }

        // In debug mode a carriage return throws; otherwise it becomes a space. Text appended here
        // extends the open run without flushing it, so it takes the current style.
        if (DebugUtils.debugEnabled) {
            if (s.contains("\r")) {
                throw new WrappedRuntimeException();
            }
        }

        final String replaced = s.replace('\r', ' ');
        this.text.append(replaced);
    }

    @Override
    public final void setIndex(final int count) {
        // Empty text gets no leading blank lines.
        if (this.text.length() == 0) {
            return;
        }

        // Newlines are appended one at a time until the text ends with endStr, so newlines already
        // at the end count toward the total. For example, with count 2, "ab\n" gains one newline
        // and "ab\n\n" gains none.
        final String endStr = StringUtils.padRight("", count, '\n');

        while (true) {
            if (this.text.toString().endsWith(endStr)) {
                break;
            }
            this.text.append("\n");
        }
    }

    @Override
    public final void setSubtitle(final String s) {
        if (s == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Writes the subtitle in bold by switching bold on and then back to its previous
            // value; if bold was already on, the text simply joins the open run.
            final boolean oldWrapping = this.bold;
            setWrapping(true);
            setTitle(s);
            setWrapping(oldWrapping);
        }
    }

    @Override
    public final void setPair(final String s, final String id) {
        if (s == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (id == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            // Empty link text records nothing.
            if (StringUtils.isNullOrEmpty(s)) {
                return;
            }

            GuiUtils.assertTrue(!s.contains("\r"));

            // Closing the open run first keeps it from overlapping the link range.
            flushStyleRun();

            final int startIndex = this.text.length();
            this.text.append(s);
            // The link range carries the current bold, italic and underline flags and the id, but
            // no background colour.
            this.ranges.add(new StyleRangeFactory(
                startIndex, s.length(),
                null, null,
                currentStyleFlags(), 0, false, this.underline, false, id
            ));

            // Moving runStart past the link keeps the link text out of the next style run, which
            // would otherwise lay a second range over it.
            this.runStart = this.text.length();
            this.dirty = true;
            this.hasRanges = true;
        }
    }

    public final int length() {
        return this.text.length();
    }

    @Override
    public final void setOptional(final Boolean b) {
        // Ties the bullet to the line the next text lands on, found from the '\n' characters
        // appended so far.
        final int row = StringUtils.countLines(this.text, '\n');
        this.bullets.add(new PendingBullet(row, b));
    }

    /**
     * True once setPair has added a link; ranges created by flushStyleRun do not set it.
     */
    public final boolean hasRanges() {
        return this.hasRanges;
    }

    public final String getText() {
        final String s = this.text.toString();
        if (s == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return s;
        }
    }

    public final StyleRange[] getStyleRanges(final Control control) {
        if (control == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Closes the trailing run so text appended after the last style change is included; a
            // second call does nothing because an empty run records nothing.
            if (this.dirty) {
                flushStyleRun();
            }

            // Factories are converted in append order, which keeps the ranges sorted by start
            // offset as StyledText.setStyleRanges expects.
            final StyleRange[] buffer = new StyleRange[this.ranges.size()];
            int i = 0;

            final Iterator it = this.ranges.iterator();
            while (it.hasNext()) {
                final StyleRangeFactory factory = (StyleRangeFactory) it.next();
                buffer[i] = factory.createStyleRange(control);
                ++i;
            }

            return buffer;
        }
    }

    public final void applyTo(final StyledText text) {
        if (text == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // The text must be set first, because the ranges, line backgrounds and bullets all
            // refer to offsets or lines in it.
            text.setText(this.text.toString());
            text.setStyleRanges(getStyleRanges(text));

            ColorSpec backgroundSpec = null;
            // A pending line background that has a colour is closed at the last character and
            // moved into lineBackgrounds before they are applied.
            if (this.pendingLine != null) {
                backgroundSpec = this.pendingLine.background;
            }

            if (!CompareUtils.nullSafeEquals(null, backgroundSpec)) {
                final int end = this.text.length() - 1;
                ((LineBackground) GuiUtils.requireNotNull(this.pendingLine)).end = end;
                this.lineBackgrounds.add(this.pendingLine);
                this.pendingLine = null;
            }

            final String widgetText = text.getText();

            for (LineBackground backgroundData : lineBackgrounds) {
                // Backgrounds that start beyond the widget text are skipped, and ends past it are
                // clamped to the last character.
                if (backgroundData.start >= widgetText.length()) {
                    continue;
                }


                int widgetEnd = backgroundData.end;

                if (widgetEnd >= widgetText.length()) {
                    widgetEnd = widgetText.length() - 1;
                }

                final int startLineIndex = text.getLineAtOffset(backgroundData.start);
                final int endLineIndex = text.getLineAtOffset(widgetEnd);

                text.setLineBackground(startLineIndex, endLineIndex - startLineIndex + 1, ColorSpec.toColor(backgroundData.background, text));
            }

            applyBullets(text);
        }
    }

    public final void applyBullets(final StyledText widget) {
        if (widget == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // One 20-pixel-wide glyph metric is shared by both bullet kinds and the plain indent,
            // so bulleted, indented and wrapped lines line up.
            final StyleRange style = new StyleRange();
            style.metrics = new GlyphMetrics(0, 0, 20);
            final Bullet minus = new Bullet(18, style);
            minus.text = ".";
            final Bullet plus = new Bullet(style);

            for (PendingBullet pendingBullet : bullets) {

                // TRUE gives the bullet with text ".", FALSE gives the plain bullet, and null only
                // indents the line by the bullet width.
                if (pendingBullet.filled != null) {
                    widget.setLineBullet(pendingBullet.line, 1, pendingBullet.filled ? minus : plus);
                } else {
                    widget.setLineIndent(pendingBullet.line, 1, style.metrics.width);
                }
                // Wrapped continuation lines are indented by the bullet width; this is a
                // widget-wide setting, so it is applied only when at least one bullet exists.
                widget.setWrapIndent(style.metrics.width);
            }
        }
    }

    /**
     * Records the text since runStart as one range when any style is active, then starts a new run
     * at the current end. For example, after bold is switched on at offset 0 and "abc" is
     * appended, switching bold off records a bold range at offset 0 with length 3. Unstyled text
     * only advances runStart.
     */
    private void flushStyleRun() {
        final int end = text.length();
        if (runStart == end) {
            return;
        }

        if (bold || italic || underline || background != null) {
            final int flags = currentStyleFlags();

            ranges.add(new StyleRangeFactory(
                runStart, end - runStart,
                null, background,
                flags, 0, false, underline, false, null
            ));
        }

        runStart = end;
    }

    /**
     * Only bold and italic go into the font style flags; underline is passed to the range
     * separately.
     */
    private int currentStyleFlags() {
        return (bold ? SWT.BOLD : 0) | (italic ? SWT.ITALIC : 0);
    }

    /**
     * A line background from offset start to offset end (inclusive).
     */
    private static final class LineBackground {
        int start;
        int end;
        ColorSpec background;
    }

    /**
     * A bullet or indent queued for one widget line; filled picks the bullet kind, and null means
     * indent only.
     */
    private static final class PendingBullet {
        final int line;
        final Boolean filled;

        PendingBullet(final int line, final Boolean filled) {
            this.line = line;
            this.filled = filled;
        }
    }

    /**
     * Replays the parsed text with its styles, links and bullets on a SettingsCallback, in text
     * order.
     */
    private static final class Callback implements StyleListener {
        private final SettingsCallback target;
        private final String text;
        /**
         * Offset up to which the text has been passed to the target.
         */
        private int position;

        Callback(final SettingsCallback target, final String text) {
            this.target = target;
            this.text = text;
        }

        /**
         * Writes the plain text up to start, sets the three styles for the span, writes the span,
         * and then turns all three off, so text after any span always restarts plain.
         */
        @Override
        public void applyStyle(final int start, final int end, final boolean bold, final boolean italic, final boolean underline) {
            finish(start);
            target.setWrapping(bold);
            target.setCentered(italic);
            target.setEnabled(underline);
            finish(end);
            target.setWrapping(false);
            target.setCentered(false);
            target.setEnabled(false);
        }

        /**
         * Writes the text before the link, sends the link text and its target through setPair, and
         * moves position past it so finish does not write that text a second time.
         */
        @Override
        public void applyLink(final int start, final int end, final String link) {
            finish(start);
            target.setPair(text.substring(start, end), link);
            position = end;
        }

        /**
         * Writes the text before start and then queues a FALSE bullet, so the bullet lands on the
         * line reached at that offset.
         */
        @Override
        public void applyCaret(final int start, final int line) {
            finish(start);
            target.setOptional(Boolean.FALSE);
        }

        /**
         * Passes the text up to offset end.
         */
        void finish(final int end) {
            // An end at or before position writes nothing, so overlapping calls never repeat text.
            if (end > position) {
                target.setTitle(text.substring(position, end));
                position = end;
            }
        }
    }
}
