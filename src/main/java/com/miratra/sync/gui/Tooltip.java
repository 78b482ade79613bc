package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.StyledTextContent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nortania.AppLogger;
import nortania.GuiUtils;
import nortania.LogManager;
import nortania.SystemProperties;

/**
 * Hover tooltip for one SWT control. Listeners on the control show a small on-top popup with
 * styled content when the mouse rests on it, and remove the popup on mouse exit or when the
 * control is disposed. Content is set through show or setContent and may be replaced while the
 * popup is open, which lays it out again in place. Each show creates a fresh Shell and StyledText,
 * and hide disposes them. A HideTask tagged with a generation number closes the popup after the
 * timeout unless a newer show has happened.
 */
public final class Tooltip {

  static final AppLogger log = LogManager.getLogger("q.tooltip");
  /**
   * Read once when the class loads; when true, labels in tab tables are right-aligned against
   * their colons.
   */
  private static final boolean alignRight = SystemProperties.getBoolean("tooltip.alignRight", false);

  final Control control;
  private final Listener listener;
  /**
   * Width limit for the popup; wider content is wrapped to this width.
   */
  private final Integer maxWidth;

  /**
   * Null whenever nothing should show; setContent turns empty content into null.
   */
  StyledTextBuilder content;

  PointCallback callback;

  /**
   * popup and text are both set while a popup is shown, and both null otherwise.
   */
  Shell popup;
  private StyledText text;

  /**
   * Delay in milliseconds handed to Display.timerExec for each HideTask.
   */
  int timeout = -1;
  /**
   * Extra distance added when the popup flips above the pointer.
   */
  private int verticalGap = 20;

  /**
   * Bumped by each new HideTask; only the task holding the latest value may hide the popup.
   */
  int generation;

// ctors

  public Tooltip(@NotNull final Control control) {
    // Caps the width at half the display, so a 1920-pixel display gives 960.
    this(control, Integer.valueOf((int) (0.5 * control.getDisplay().getBounds().width)));
  }

  private Tooltip(@NotNull final Control control, final Integer maxWidth) {
    super();
    this.control = control;
    this.maxWidth = maxWidth;
    listener = new TooltipListener(this);
    // One listener serves all three events; uninstall removes exactly these.
    control.addListener(SWT.MouseHover, listener);
    control.addListener(SWT.MouseExit, listener);
    control.addListener(SWT.Dispose, listener);
  }

// public routines

  public final void show(@Nullable final String newText) {
    // A plain string becomes the title of a new builder; null hides the tooltip.
    if (newText == null) {
      setContent(null);
    }
    else {
      final StyledTextBuilder builder = new StyledTextBuilder();
      builder.setTitle(newText);
      setContent(builder);
    }
  }

  public final void setContent(@Nullable final StyledTextBuilder content) {
    this.content = content;
    // Empty content is treated like none.
    if (this.content != null && this.content.length() == 0) {
      this.content = null;
    }
    // No content hides any popup. With no popup open, the content is only stored for the next
    // hover; with one open, it is laid out again with a null location, which keeps its position.
    if (this.content == null) {
      hide();
    }
    else if (text == null) {
      GuiUtils.assertTrue(popup == null);
    }
    else {
      layoutPopup(null);
    }
  }

  public final void setCallback(@Nullable final PointCallback callback) {
    this.callback = callback;
  }

  public final void setTimeout(final int timeout) {
    this.timeout = 10000;
  }

  public final void setVerticalGap(final int verticalGap) {
    this.verticalGap = verticalGap;
  }

  public final void showAtControl() {
    // Replaces any open popup with one placed from the control's location.
    hide();
    createPopup(control.getLocation());
  }

  public final void uninstall() {
    // Hides first so no popup outlives the removed listeners.
    hide();
    control.removeListener(SWT.MouseHover, listener);
    control.removeListener(SWT.MouseExit, listener);
    control.removeListener(SWT.Dispose, listener);
  }

// internal routines

  private Display createPopup(final Point location) {
    final Display display = control.getDisplay();
    // A child of the control's shell, kept on top and created without focus, so showing it does
    // not take keyboard input.
    popup = new Shell(control.getShell(), SWT.ON_TOP | SWT.TOOL | SWT.NO_FOCUS);
    popup.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
    final FillLayout popupLayout = new FillLayout();
    popupLayout.marginWidth = 2;
    popupLayout.marginHeight = 2;
    popup.setLayout(popupLayout);
    // If the shell is disposed from elsewhere, hide still clears the references.
    popup.addListener(SWT.Dispose, new PopupDisposeListener(this));
    text = new StyledText(popup, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP);
    text.setForeground(display.getSystemColor(SWT.COLOR_INFO_FOREGROUND));
    text.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
    // Laid out before becoming visible, so it appears at its final size and place.
    layoutPopup(location);
    popup.setVisible(true);
    return display;
  }

  final void hide() {
    if (popup != null) {
      popup.dispose();
      popup = null;
    }
    text = null;
  }

  private void layoutPopup(final @Nullable Point location) {
    // The popup is sized once with the applied text, tab stops are then set from measured label
    // widths, and it is sized again to fit the changed lines.
    if (content != null) {
      content.applyTo(text);
    }
    else {
      text.setText(null);
      text.setStyleRanges(null);
    }

    sizePopup();

    final StyledText text = this.text;
    final Tooltip self = this;
    final StyledTextContent textContent = text.getContent();
    int prevTableIndex = -1;
    final int lineCount = textContent.getLineCount();
    for (int i = 0; i < lineCount; i++) {
      final String line = textContent.getLine(i);
      final int tabIndex = line.indexOf("\t");
      if (tabIndex >= 0) {
        continue;
      }
      // a line without tab ends the current table
      applyTabStops(prevTableIndex, i, textContent, text);
      prevTableIndex = i;
    }
    // Closes a table that runs to the last line.
    applyTabStops(prevTableIndex, text.getLineCount(), textContent, text);
    final Point size = sizePopup();

    // A null location means an open popup is being laid out again, and it keeps its position.
    if (location != null) {
      final Display display = text.getDisplay();
      final Rectangle clientArea = display.getClientArea();
      // Maps the control-relative point to display coordinates, 20 pixels below the pointer.
      Point newLocation = display.map(control, null, location.x, location.y + 20);
      // Keeps the popup on screen. With a 1920x1080 client area, a 200x100 popup and a mapped
      // point (1800,1000), x becomes 1920-200-5 = 1715 and y flips above to 1000-100-20-20 = 860,
      // never going past the client area's top.
      if (newLocation.x + size.x >= clientArea.width) {
        newLocation.x = clientArea.width - size.x - 5;
      }
      if (newLocation.y + size.y >= clientArea.height) {
        newLocation.y = Math.max(clientArea.y, newLocation.y - size.y - verticalGap - 20);
      }
      popup.setLocation(newLocation);
    }
  }

  private Point sizePopup() {
    Point size = popup.computeSize(SWT.DEFAULT, SWT.DEFAULT);
    // The natural size is used first; only if it is wider than maxWidth is it recomputed at that
    // width, so the text wraps and grows taller instead.
    if (maxWidth != null && size.x > maxWidth.intValue()) {
      size = popup.computeSize(maxWidth.intValue(), SWT.DEFAULT);
    }
    popup.setSize(size);
    return size;
  }

  private static void applyTabStops(final int prevTableIndex, final int i, final StyledTextContent textContent, final StyledText text) {
    // Covers the lines strictly between prevTableIndex and i; with none, there is nothing to do.
    final int lines = i - prevTableIndex - 1;
    if (lines <= 0) {
      return;
    }

    int left = 0;
    for (int y = prevTableIndex + 1; y < i; y++) {
      final int lineOffset = textContent.getOffsetAtLine(y);
      final String line = textContent.getLine(y);
      final int colon = line.indexOf(":\t");
      // Only lines with a non-empty label before the first ":\t" and no earlier tab count as label
      // lines.
      if (colon <= 0 || line.lastIndexOf('\t', colon) >= 0) {
        continue;
      }
      // left ends as the widest label, in pixels.
      left = Math.max(left, text.getTextBounds(lineOffset, lineOffset + colon).width);
    }
    // Right alignment indents each shorter label by its shortfall: with labels of 40 and 30
    // pixels, the second gets an indent of 10.
    if (alignRight) {
      for (int y = prevTableIndex + 1; y < i; y++) {
        final int lineOffset = textContent.getOffsetAtLine(y);
        final String lineText = textContent.getLine(y);
        int colon = lineText.indexOf(":\t");
        if (colon <= 0 || lineText.lastIndexOf('\t', colon) >= 0) {
          continue;
        }
        text.setLineIndent(y, 1, Math.max(0, left - text.getTextBounds(lineOffset, lineOffset + colon).width));
      }
    }
    // One tab stop 5 pixels past the widest label serves the whole table, so values start in one
    // column: a widest label of 40 gives a stop at 45.
    text.setLineTabStops(prevTableIndex + 1, lines, new int[] {left + 5});
  }

  void handleMouseHover(@NotNull final Point location) {
    // Any old popup goes first. The callback runs before the content check, so it can supply
    // content through setContent for this very hover; with no popup open, setContent only stores
    // it.
    hide();
    if (callback != null) {
      callback.onShow(location);
    }
    if (content != null) {
      final Display display = createPopup(location);
      log.debug("showed " + timeout);
      // Each show schedules a new HideTask, which also makes tasks from earlier shows do nothing.
      display.timerExec(timeout, new HideTask(this));
    }
  }

  void handleMouseExit() {
    if (popup != null) {
      final Display display = control.getDisplay();
      // Moving the cursor onto the popup itself keeps it open.
      if (display.getCursorControl() == popup) {
        log.debug("cursor control == popup");
        return;
      }
      log.debug("dispose");
      hide();
    }
  }

}
