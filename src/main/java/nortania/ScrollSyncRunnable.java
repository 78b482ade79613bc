/*
 * Scheduled pass that copies the source editor's horizontal scroll position to every linked
 * editor, scaled by each widget's own scrollable extent, and skips the work when the widget is
 * gone or the position has not changed.
 */
package nortania;

import java.util.Iterator;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.ScrollBar;

final class ScrollSyncRunnable implements Runnable
{
    private ScrollSyncListener owner;

    ScrollSyncRunnable(final ScrollSyncListener listener)
    {
        this.owner = listener;
    }

    @Override
    public final void run()
    {
        final StyledText text = this.owner.editor.getTextWidget();
        if (text.isDisposed())
        {
            return;
        }

        final int hpos = text.getHorizontalPixel();
        // Comparing with the last propagated pixel keeps repeated events, such as mouse moves
        // without scrolling, from resetting the other editors.
        if (hpos == this.owner.lastScrollPixel)
        {
            return;
        }

        this.owner.lastScrollPixel = hpos;
        final ScrollBar horizontal = text.getHorizontalBar();
        
        // Maximum minus thumb is the furthest horizontal offset; with maximum 1000 and thumb 400
        // the source can scroll 600 pixels.
        final int pos = horizontal.getMaximum() - horizontal.getThumb();

        for (final Iterator it = this.owner.linkedEditors.iterator(); it.hasNext();)
        {
            final TreeModel target = (TreeModel)it.next();
            
            final StyledText textComponent = target.getTextWidget();
            
            final ScrollBar horizontal1 = textComponent.getHorizontalBar();
            
            final int target1 = horizontal1.getMaximum() - horizontal1.getThumb();
            // The source offset, its extent and each target's own extent go into interpolate; for
            // a target with maximum 500 and thumb 300 its extent is 200.
            final int offset = BlockSynchronizer.interpolate(hpos, 0, pos, 0, target1);
            textComponent.setHorizontalPixel(offset);
            // Redraw followed by update repaints the target immediately rather than waiting for
            // the next paint cycle.
            textComponent.redraw();
            textComponent.update();
        }
    }
}
