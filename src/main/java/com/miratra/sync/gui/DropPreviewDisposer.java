/*
 * Dispose listener for the DropPreview shell: it frees the region and nulls shell and region, so
 * the next show recreates both.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class DropPreviewDisposer
        implements Listener {
    private DropPreview preview;

    DropPreviewDisposer(DropPreview owner) {
        super();
        this.preview = owner;
    }

    @Override
    public final void handleEvent(Event event) {
        this.preview.region.dispose();
        this.preview.shell = null;
        this.preview.region = null;
    }
}
