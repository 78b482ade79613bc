/*
 * Displays the graphics resources that the display's DeviceData reports as allocated, with the
 * allocation stack trace for each. refresh copies the tracked objects and their errors, leaving
 * out those in ignoredObjects, then fills the list, updates the type summary and lays out the
 * controls. showStackTrace maps the list's selection index into trackedErrors. The widget fields
 * are used directly, so they must be assigned before refresh, showStackTrace or layoutControls
 * runs.
 */
package com.miratra.sync.gui;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.DeviceData;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public final class ResourceLeakDialog {

	Display display;
	Shell shell;

	List objectList;
	Canvas canvas;
	Text stackTraceText;
	Button refreshButton;
	Button stackTraceCheckbox;
	Button filterButton;
	Label summaryLabel;
	/**
	 * Objects in this array are matched by identity in refresh and excluded from the display.
	 */
	Object[] ignoredObjects = new Object[0];
	/**
	 * trackedObjects and trackedErrors are parallel: index i in both, and row i of objectList,
	 * describe the same resource.
	 */
	Object[] trackedObjects = new Object[0];
	Error[] trackedErrors = new Error[0];

	/**
	 * Counts each tracked object under every type it is an instance of and lists only the non-zero
	 * counts. For example, 2 Colors and 1 GC give "2 Color(s)\n1 GC(s)"; with none, the label is
	 * set to empty text.
	 */
	private void updateSummary() {
		int numColor = 0;
		int numCursor = 0;
		int numFont = 0;
		int numGC = 0;
		int numImage = 0;

		for (int i = 0; i < trackedObjects.length; i++) {
			Object o = trackedObjects[i];
			if (o instanceof Color) numColor++;
			if (o instanceof Cursor) numCursor++;
			if (o instanceof Font) numFont++;
			if (o instanceof GC) numGC++;
			if (o instanceof Image) numImage++;
		}

		String summary = "";
		if (numColor  != 0) summary += numColor  + " Color(s)\n";
		if (numCursor != 0) summary += numCursor + " Cursor(s)\n";
		if (numFont   != 0) summary += numFont   + " Font(s)\n";
		if (numGC     != 0) summary += numGC     + " GC(s)\n";
		if (numImage  != 0) summary += numImage  + " Image(s)\n";
		if (summary.length() != 0) summary = summary.substring(0, summary.length() - 1);
		summaryLabel.setText(summary);
	}

	void refresh() {
		int i, j;

		/* Get the tracking data */
		DeviceData data = display.getDeviceData();
		// Warns but continues, so the list is still rebuilt from whatever data the device returns.
		if (!data.tracking) {
			MessageBox messageBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
			messageBox.setText(shell.getText());
			messageBox.setMessage("Warning: Device is not tracking resource allocation");
			messageBox.open();
		}

		/* Remove ignored objects */
		Object[] objects = data.objects;
		Error[] errors = data.errors;
		// Sized for the worst case of nothing ignored, then trimmed to count below.
		Object[] newObjects = new Object[objects.length];
		Error[] newErrors = new Error[errors.length];
		int count = 0;
		// The inner loop runs to the end only when no ignored entry is the same object, so j ==
		// ignoredObjects.length means keep it; the matching error at index i is kept alongside.
		for (i = 0; i < objects.length; i++) {
			for (j = 0; j < ignoredObjects.length; j++) {
				if (objects[i] == ignoredObjects[j]) break;
			}
			if (j == ignoredObjects.length) {
				newObjects[count] = objects[i];
				newErrors[count] = errors[i];
				count++;
			}
		}
		trackedObjects = new Object[count];
		trackedErrors = new Error[count];
		System.arraycopy(newObjects, 0, trackedObjects, 0, count);
		System.arraycopy(newErrors, 0, trackedErrors, 0, count);

		/* Show remaining objects */
		this.objectList.removeAll();
		this.stackTraceText.setText("");
		this.canvas.redraw();
		for (i = 0; i < trackedObjects.length; i++) {
			Object object = trackedObjects[i];
			// The label is the text after the last '.', so "a.b.Image" shows as "Image"; text with
			// no '.' is shown whole.
			String string = object.toString();
			int index = string.lastIndexOf('.');
			if (index != -1) {
				string = string.substring(index + 1, string.length());
			}
			this.objectList.add(string);
		}
		updateSummary();
		layoutControls();
	}

	void showStackTrace() {
		// Nothing happens with no selection; otherwise the index is valid for trackedErrors
		// because refresh adds list rows in the same order.
		int index = objectList.getSelectionIndex();
		if (index == -1) return;
		// The checkbox picks between the stack-trace text and the canvas, which share the same
		// bounds, so exactly one is made visible.
		if (stackTraceCheckbox.getSelection()) {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(os);
			trackedErrors[index].printStackTrace(ps);
			stackTraceText.setText(os.toString());
			stackTraceText.setVisible(true);
			canvas.setVisible(false);
		} else {
			canvas.setVisible(true);
			stackTraceText.setVisible(false);
			canvas.redraw();
		}
	}

	/**
	 * Builds a left column wide enough for the widest button, list label or summary, at least 64
	 * pixels, and gives the rest of the client area to the text and canvas.
	 */
	void layoutControls() {
		Rectangle clientArea = shell.getClientArea();
		Object[] objects = trackedObjects;
		String[] labels = this.objectList.getItems();
		int listWidth = 0;
		GC gc = new GC(objectList);
		for (int i = 0; i < objects.length; i++) {
			// Loops over trackedObjects but reads labels, which relies on refresh having added one
			// label per tracked object.
			listWidth = Math.max(listWidth, gc.stringExtent(labels[i]).x);
		}
		gc.dispose();
		Point refreshSize = refreshButton.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		Point filterSize = filterButton.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		Point checkboxSize = stackTraceCheckbox.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		Point labelSize = summaryLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		int maxWidth = Math.max(refreshSize.x, Math.max(filterSize.x, Math.max(checkboxSize.x, listWidth)));
		int width = Math.max(64, Math.max(labelSize.x, objectList.computeSize(maxWidth, SWT.DEFAULT).x));
		refreshButton.setBounds(0, 0, width, refreshSize.y);
		filterButton.setBounds(0, refreshSize.y, width, filterSize.y);
		stackTraceCheckbox.setBounds(0, refreshSize.y + filterSize.y, width, checkboxSize.y);
		// The summary is pinned to the bottom, and the list fills the height left between the
		// stacked controls above and the summary.
		summaryLabel.setBounds(0, clientArea.height - labelSize.y, width, labelSize.y);

		int y = refreshSize.y + filterSize.y + checkboxSize.y;
		objectList.setBounds(0, y, width, clientArea.height - y - labelSize.y);
		stackTraceText.setBounds(width, 0, clientArea.width - width, clientArea.height);
		canvas.setBounds(width, 0, clientArea.width - width, clientArea.height);
	}
}
