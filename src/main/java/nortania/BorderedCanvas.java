/*
 * Base for double-buffered canvases whose subclasses paint content in onPaint, report an extent
 * and refresh on demand. The constructor installs a BorderPaintListener, so border lines are
 * painted over whatever the subclass draws.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

public abstract class BorderedCanvas extends Canvas
{
    boolean leftBorder;
    boolean bottomBorder;

    public abstract void refresh();

    public abstract int getExtent();

    protected abstract void onPaint(final Event event);

    protected BorderedCanvas(final Composite parent, final ColorScheme scheme)
    {
        super(parent, SWT.DOUBLE_BUFFERED);
        if (parent == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); //$NON-NLS-1$
        }
        if (scheme == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null"); //$NON-NLS-1$
        }
        this.addListener(SWT.Paint, new BorderPaintListener(this, scheme));
    }

    /**
     * The first argument becomes bottomBorder, and the left border is switched on by every call.
     */
    final void setBorders(final boolean topSeparator, final boolean bottonSeparator)
    {
        this.bottomBorder = topSeparator;
        this.leftBorder = true;
    }
}
