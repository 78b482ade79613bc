/*
 * Lays out a builder's button groups in a single grid row. Each subclass's layoutButtons sets the
 * group order and puts one gap marker between groups. addControls appends the columns and records
 * the focus order. finish must run afterwards to close a pending gap and apply the recorded order
 * as the container's tab list.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;

import com.miratra.sync.gui.LayoutMetrics;

abstract class ButtonBarLayout
{
  private final LayoutMetrics guiTheme;
  /**
   * Controls in the order they were placed; finish turns this into the tab order.
   */
  private final List controls;
  private final ItemList layoutHint;
  private final int buttonWidth;
  /**
   * True once a button has been placed or a gap marked; the next button then needs a separating
   * column first.
   */
  private boolean pending;
  /**
   * A growing gap column is owed before the next button.
   */
  private boolean needsGap;
  /**
   * Minimum width of the owed grow column; 0 when nothing has been placed yet.
   */
  private int gapWidth;
  private boolean hasButtons;
  private DialogButtonBuilder owner;

  public abstract void layoutButtons(GridBuilder layout);

  protected ButtonBarLayout(DialogButtonBuilder owner)
  {
    this.owner = owner;
    this.controls = new ArrayList();
    this.buttonWidth = Platform.isMacOs() ? 80 : 80;
    this.layoutHint = null;
    this.guiTheme = LayoutMetrics.getInstance();
  }

  /**
   * Uses the theme's large gap as the minimum only if buttons already precede it; at the start of
   * the row the grow column has a minimum of 0.
   */
  protected final void markAffirmGap()
  {
    this.pending = true;
    this.needsGap = true;
    this.gapWidth = this.hasButtons ? this.guiTheme.getLargeGap() : 0;
  }

  protected final void markCancelGap()
  {
    this.pending = true;
    this.needsGap = true;
    this.gapWidth = this.hasButtons ? 24 : 0;
  }

  /**
   * Example: [A], then markCancelGap, then [B, C]. A gets a column with no leading gap. B gets a
   * grow column of at least 24, then its own column. C gets a fixed large-gap column, then its
   * column. The tab order is A, B, C. A null or empty group adds nothing and leaves a marked gap
   * pending.
   */
  protected final void addControls(final List group, GridBuilder layout)
  {
    if (group == null)
      return;

    Iterator iter = group.iterator();

    while (iter.hasNext())
    {
      Control button = (Control)iter.next();
      this.controls.add(button);
      // For the very first button pending is false, so no leading column is added.
      if (this.pending)
        if (this.needsGap)
        {
          layout.addGrowColumn(this.gapWidth);
          this.needsGap = false;
        } else
          layout.addColumn(this.guiTheme.getLargeGap());

      // push buttons get a minimum width
      int column = layout.addShrinkColumn(button instanceof Button && (button.getStyle() & 8) != 0 ? this.buttonWidth : 0, null);
      layout.place(button, 0, column);
      this.hasButtons = true;
      this.pending = true;
    }

  }

  /**
   * A marked gap with no button after it still gets a zero-minimum grow column at the row's end.
   */
  public final void finish(GridBuilder layout)
  {
    if (this.pending && this.needsGap)
      layout.addGrowColumn(0);

    // The tab list follows the placement order, which can differ from the order in which the
    // buttons were created.
    this.owner.container.setTabList((Control[])this.controls.toArray(new Control[this.controls.size()]));
  }
}
