/*
 * Counts the graphics resources an SWT display is tracking, grouped by kind, and writes one
 * summary line to a named logger. Each run reschedules itself on the display timer with the same
 * period, so a single scheduling call keeps it reporting for as long as the display keeps firing
 * timers.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.DeviceData;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.widgets.Display;

import nortania.AppLogger;
import nortania.LogManager;

final class HandleStatsReporter implements Runnable {
    private Display display;
    private String logName;
    private int periodMs;

    HandleStatsReporter(Display display, String logName, int period) {
        this.display = display;
        this.logName = logName;
        this.periodMs = period;
    }

    @Override
    public final void run() {
        DeviceData data = display.getDeviceData();
        AppLogger logger = LogManager.getLogger(logName);
        int colors = 0;
        int cursors = 0;
        int fonts = 0;
        int images = 0;
        int textLayouts = 0;
        int others = 0;
        // The objects array lists the resources the display tracks. Each entry is counted once, in
        // the first kind it matches, and anything that matches none of them falls under others.
        Object[] handles = data.objects;
        int length = handles.length;

        for (int index = 0; index < length; index++) {
            Object handle = handles[index];
            if (handle instanceof Color) {
                colors++;
            } else if (handle instanceof Cursor) {
                cursors++;
            } else if (handle instanceof Font) {
                fonts++;
            } else if (handle instanceof Image) {
                images++;
            } else if (handle instanceof TextLayout) {
                textLayouts++;
            } else {
                others++;
            }
        }

        logger.info(
            (data.objects).length + " handles used: " + colors + " colors, " + cursors + " cursors, " + fonts + " fonts, " + images + " images, " +
                textLayouts + " textLayouts, " + others + " others");
        // Re-arms the timer with this same instance, so a period of 60000 ms logs once a minute.
        display.timerExec(periodMs, this);
    }
}
