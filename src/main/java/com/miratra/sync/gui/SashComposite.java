/*
 * A composite that places its non-sash children in a row or column, separated by draggable sashes.
 * On each layout, SashLayout reads the visible children and calls setControls, which keeps one
 * sash between each pair of neighbouring controls. Selection events from every sash go to
 * SashListener, which hands them to SashLayout.handleSashDrag. A child's weight lives in its
 * Integer layout data. setWeight, getWeight and the sizer all share that data, and the sizer
 * overwrites it with pixel sizes after a drag.
 */
package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Sash;

import nortania.GuiUtils;

public final class SashComposite extends Composite {
  private final List controls = new ArrayList();
  private final List sashes = new ArrayList();

  final SashLayout layout;

  /**
   * Sash thickness in pixels; it is also the spacing given to SizeDistributor, which asserts it is
   * positive.
   */
  private int sashWidth = 3;

  private int sashStyle;

  private Listener sashListener;

  public SashComposite(Composite parent, int style) {
    // Only the border and text-direction bits reach the Composite; orientation and smoothness are
    // kept in sashStyle for the sashes instead.
    super(parent, style & (SWT.BORDER | SWT.LEFT_TO_RIGHT | SWT.RIGHT_TO_LEFT));

    layout = new SashLayout();
    setLayout(layout);

    // a vertical form is split by horizontal sashes and vice versa
    sashStyle = (style & SWT.VERTICAL) != 0 ? SWT.HORIZONTAL : SWT.VERTICAL;

    if ((style & SWT.BORDER) != 0) {
      sashStyle |= SWT.BORDER;
    }

    if ((style & SWT.SMOOTH) != 0) {
      sashStyle |= SWT.SMOOTH;
    }

    sashListener = new SashListener(this);
  }

  /**
   * Inverts the mapping made in the constructor: vertical sashes mean the controls sit side by
   * side, so HORIZONTAL is returned.
   */
  public final int getOrientation() {
    if ((sashStyle & SWT.VERTICAL) != 0) {
      return SWT.HORIZONTAL;
    } else {
      return SWT.VERTICAL;
    }
  }

  public final int getSashWidth() {
    return sashWidth;
  }

  public final int getWeight(final Control control) {
    if (control == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    // Hidden children also count as children here, since visibleOnly is false.
    GuiUtils.assertTrue(getChildControls(false).contains(control));
    return SashLayout.weightOf(control);
  }

  public final void setWeight(final Control control, final int weight) {
    if (control == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    GuiUtils.assertTrue(weight >= 0);
    GuiUtils.assertTrue(getChildControls(false).contains(control));
    // Stored as layout data, the weight takes effect on the next layout; a later sash drag
    // replaces it with the control's pixel size.
    control.setLayoutData(new Integer(weight));
  }

  public final void moveFirstSash() {
    if (sashes.isEmpty()) {
      return;
    }
    final Sash sash = (Sash) sashes.get(0);
    final Rectangle bounds;
    final Event event;
    bounds = sash.getBounds();
    event = new Event();
    event.widget = sash;
    event.x = bounds.x;
    event.y = bounds.y;
    // With x and y equal to the sash's current bounds the delta is zero, so no sizes change. Each
    // control's current size is still written back as its weight and positions are reapplied, and
    // drag false means redraw is never suspended.
    layout.handleSashDrag(event, this, false);
  }

  /**
   * Sashes are always excluded; with visibleOnly true, hidden children are skipped as well, so the
   * layout gives them neither space nor a sash.
   */
  final List getChildControls(final boolean visibleOnly) {
    final List result = new ArrayList();
    final Control[] children;
    children = getChildren();
    for (int i = 0, l = children.length; i < l; i++) {
      final Control child;
      child = children[i];
      if (child instanceof Sash) {
        continue;
      }
      if (!visibleOnly || child.getVisible()) {
        result.add(child);
      }
    }

    return result;
  }

  /**
   * Stores the control list used by later drags and returns a read-only view of the live sash
   * list. Disposed sashes are dropped first, then surplus sashes are disposed from the end and
   * missing ones are created. n controls therefore end with max(0, n-1) sashes: 3 controls give 2,
   * and 0 or 1 give none.
   */
  final List setControls(final List controlList) {
    if (controlList == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    controls.clear();
    controls.addAll(controlList);

    final int sashCount;
    sashCount = Math.max(0, controlList.size() - 1);

    final Sash[] sashArray;
    // Iterates over a copy because sashes are removed from the list inside the loop.
    sashArray = (Sash[]) sashes.toArray(new Sash[sashes.size()]);
    for (int i = 0, l = sashArray.length; i < l; i++) {
      final Sash sash;
      sash = sashArray[i];
      if (sash.isDisposed()) {
        sashes.remove(sash);
      }
    }

    while (sashes.size() > sashCount) {
      final Sash sash;
      sash = (Sash) sashes.remove(sashes.size() - 1);
      sash.dispose();
    }

    for (int i = sashes.size(); i < sashCount; i++) {
      final Sash sash;
      // New sashes take the composite's current tooltip and all route Selection events to the
      // single shared listener.
      sash = new Sash(this, sashStyle);
      sash.setToolTipText(this.getToolTipText());
      sash.addListener(SWT.Selection, sashListener);
      sash.setBackground(null);
      sashes.add(sash);
    }

    return Collections.unmodifiableList(sashes);
  }

  final List getControls() {
    return Collections.unmodifiableList(controls);
  }

  final List getSashes() {
    return Collections.unmodifiableList(sashes);
  }
}
