/*
 * Makes links in a StyledText usable, where a link is a style range with link underline whose data
 * is the target String. Installed for four events, the listener opens a clicked link through the
 * LinkHandler. It builds a context menu that the handler fills for a link, or that holds a Copy
 * action otherwise. It shows the handler's text as a tooltip while the pointer is over a link, and
 * it collapses the selection when focus leaves.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;

public final class LinkHoverListener implements Listener {
    private final StyledText text;
    private final LinkHandler linkHandler;

    public static LinkHoverListener install(final StyledText text, final LinkHandler linkHandler) {
        final LinkHoverListener result = new LinkHoverListener(text, linkHandler);
        text.addListener(SWT.MouseUp, result);
        text.addListener(SWT.MenuDetect, result);
        text.addListener(SWT.MouseMove, result);
        text.addListener(SWT.FocusOut, result);
        return result;
    }

    /**
     * x and y are in the widget's coordinates. getOffsetAtLocation throws IllegalArgumentException
     * when the point is not over a character, and that case returns null just like a range that is
     * not a link.
     */
    public static String getLinkAt(final StyledText widget, final int x, final int y) {
        try {
            final StyleRange style = widget.getStyleRangeAtOffset(widget.getOffsetAtLocation(new Point(x, y)));
            if (style == null || !style.underline || style.underlineStyle != SWT.UNDERLINE_LINK || !(style.data instanceof String)) {
                return null;
            }
            return (String) style.data;
        } catch (final IllegalArgumentException e) {
            return null;
        }
    }

    private LinkHoverListener(final StyledText text, final LinkHandler handler) {
        if (text == null) {
            throw new IllegalArgumentException("@NotNull text");
        }
        if (handler == null) {
            throw new IllegalArgumentException("@NotNull handler");
        }

        this.text = text;
        linkHandler = handler;
    }

    @Override
    public final void handleEvent(final Event event) {
        if (event.type == SWT.MouseUp && event.button == 1) {
            final Event ev = event;
            final LinkHoverListener listener = this;
            String link;
            // No link opens while any text is selected.
            if (listener.text.getSelectionCount() > 0) {
                return;
            }
            if ((link = getLinkAt(listener.text, ev.x, ev.y)) != null) {
                listener.linkHandler.openLink(link);
            }
        } else if (event.type == SWT.MenuDetect && event.detail == 0) {
            final Event ev = event;
            final LinkHoverListener listener = this;
            final LinkMenu menu = new LinkMenu(false, listener.text.getShell());
            // MenuDetect reports display coordinates, so they are converted for the link lookup,
            // while the menu itself is placed at the raw display point.
            final Point localPoint = listener.text.toControl(ev.x, ev.y);
            String link;
            if ((link = getLinkAt(listener.text, localPoint.x, localPoint.y)) != null) {
                listener.linkHandler.fillLinkMenu(link, menu, listener.text);
            } else {
                menu.addItem(new CopyAction(listener.text));
            }
            // The handler may mark the menu handled, and in that case nothing is shown here.
            if (!menu.isHandled()) {
                final Menu menuWidget = menu.getMenu();
                ControlFactory.attachMenuListener(menuWidget);
                menuWidget.setLocation(ev.x, ev.y);
                menuWidget.setVisible(true);
            }
        } else if (event.type == SWT.MouseMove) {
            final Event ev = event;
            final LinkHoverListener listener = this;
            String link;
            String tooltip = null;
            // Off a link the tooltip is set to null, which clears it.
            if ((link = getLinkAt(listener.text, ev.x, ev.y)) != null) {
                tooltip = listener.linkHandler.getLinkText(link);
            }
            listener.text.setToolTipText(tooltip);
        } else if (event.type == SWT.FocusOut) {
            final LinkHoverListener listener = this;
            // Collapses any selection to an empty one at offset 0.
            text.setSelection(0);
        }
    }
}
