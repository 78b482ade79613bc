/*
 * Base class that lays out a root composite in two rows. The top row holds an 8-pixel spacer and
 * subclass top content; the bottom row holds an OverviewRuler separator beside an inner composite
 * with the subclass bottom canvas and a main pane carrying the subclass header. The constructor
 * creates only the root, so build() must run before any method that touches the children, which
 * stay null until then. Overridable hooks decide which border lines are painted, BorderPainter3
 * and TopLinePainter draw them, and setBottomFirst reorders the spacer and separator.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

import com.miratra.sync.gui.ControlMetrics;

abstract class SplitPanel
{
   private Composite topPane;
   private Composite topInner;
   private Control topContent;
   private BorderedCanvas bottomContent;
   /**
    * Starts true; setBottomFirst reorders children, and BorderPainter3 reads this to pick the side
    * of a line.
    */
   private boolean bottomFirst;
   final ColorScheme model;
   private OverviewRuler separator;
   private Composite bottomInner;
   private Composite bottomPane;
   private final Composite root;


   /**
    * May return null; build then puts an empty composite in its place and hides and excludes the
    * top row.
    */
   protected abstract Control createTopContent(Composite parent);

   protected abstract Control createTopHeader(Composite parent);

   protected abstract BorderedCanvas createBottomContent(Composite parent, ColorScheme model);

   protected SplitPanel(Composite parent, ColorScheme model) {
      if(parent == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if(model == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else {
         this.bottomFirst = true;
         this.root = new Composite(parent, 0);
         this.model = model;
      }
   }

   /**
    * Null, the default, makes BorderPainter3 draw both side lines and lets isTopRequired and
    * isDefaultVisible decide the lines in build.
    */
   protected Boolean getDefaultVisibility() {
      return null;
   }

   /**
    * Consulted only when there is no top content and getDefaultVisibility returns null.
    */
   protected boolean isTopRequired() {
      return true;
   }

   protected boolean isDefaultVisible() {
      return true;
   }

   public final boolean isTopVisible() {
      return this.topPane.isVisible();
   }

   public final boolean isSeparatorVisible() {
      return this.separator.isVisible();
   }

   /**
    * GridLayout places children in sibling order, so true puts the spacer before the top content
    * and the separator before the inner composite.
    */
   public final void setBottomFirst(boolean bottomFirst) {
      this.bottomFirst = bottomFirst;
      if(bottomFirst) {
         this.topInner.moveAbove(this.topContent);
         this.separator.moveAbove(this.bottomInner);
      } else {
         this.topInner.moveBelow(this.topContent);
         this.separator.moveBelow(this.bottomInner);
      }

      this.topPane.layout();
      this.bottomPane.layout();
   }

   public final boolean isBottomFirst() {
      return this.bottomFirst;
   }

   /**
    * Excluding the hidden canvas frees its grid cell, and one column lets the main pane fill the
    * row. The border stays on unless a default visibility of false is given while the separator is
    * hidden.
    */
   public void setBottomVisible(boolean visible) {
      this.bottomContent.setVisible(visible);
      ((GridData)this.bottomContent.getLayoutData()).exclude = !visible;
      ((GridLayout)this.bottomInner.getLayout()).numColumns = visible?2:1;
      Boolean defaultVisibility = this.getDefaultVisibility();
      boolean showBorder = true;
      if(defaultVisibility != null) {
         if(!(this.separator.isVisible() || defaultVisibility.booleanValue())) {
            showBorder = false;
         }
      }

      this.bottomContent.setBorders(showBorder, true);
      this.bottomInner.layout();
   }

   public final boolean isBottomVisible() {
      return this.bottomContent.isVisible();
   }

   public final OverviewRuler getSeparator() {
      OverviewRuler separator = this.separator;
      if(separator == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return separator;
      }
   }

   public final BorderedCanvas getBottomContent() {
      BorderedCanvas bottomContent = this.bottomContent;
      if(bottomContent == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return bottomContent;
      }
   }

   /**
    * A layout pass runs only when the hint actually changes.
    */
   protected final void setBottomWidthHint(int widthHint) {
      GridData layoutData;
      if((layoutData = (GridData)this.bottomContent.getLayoutData()).widthHint != widthHint) {
         layoutData.widthHint = widthHint;
         this.bottomInner.layout();
      }

   }

   protected final void setSeparatorHeightHint(int heightHint) {
      GridData layoutData;
      (layoutData = (GridData)this.separator.getLayoutData()).heightHint = heightHint;
      this.bottomPane.layout();
   }

   /**
    * The stored hint is one more than given; for example, 20 becomes 21.
    */
   protected final void setBottomHeightHint(int heightHint) {
      ((GridData)this.bottomContent.getLayoutData()).heightHint = heightHint + 1;
      this.bottomInner.layout();
   }

   public final int getTopHeight() {
      return this.topContent.getSize().y;
   }

   protected final void build() {
      // The spacer composites are created before the content and the separator, so by default they
      // come first, matching bottomFirst true.
      this.root.setLayout(createGridLayout(1, false, 0, 5));
      this.topPane = new Composite(this.root, 0);
      this.topInner = new Composite(this.topPane, 0);
      this.topContent = this.createTopContent(this.topPane);
      GridData topPaneData = new GridData(SWT.FILL, SWT.FILL, true, false);
      boolean hasTopContent = this.topContent != null;
      if(this.topContent == null) {
         this.topContent = new Composite(this.topPane, 0);
         topPaneData.exclude = true;
         this.topPane.setVisible(false);
      }

      this.topPane.setLayoutData(topPaneData);
      this.topPane.setLayout(createGridLayout(2, false, 0, 1));
      GridData topContentData;
      (topContentData = new GridData(SWT.FILL, SWT.FILL, true, true)).heightHint = ControlMetrics.computeSize(this.topContent).y;
      this.topContent.setLayoutData(topContentData);
      GridData topInnerData;
      (topInnerData = new GridData(SWT.FILL, SWT.FILL, false, true)).widthHint = 8;
      topInnerData.heightHint = topContentData.heightHint;
      this.topInner.setLayoutData(topInnerData);
      Boolean defaultVisibility = this.getDefaultVisibility();
      // Real top content always turns on both lines. Otherwise the hooks decide, but only when the
      // default visibility is null; for example, no top content with a default of FALSE makes both
      // false and lineMargin 0.
      boolean drawTopLine = hasTopContent || defaultVisibility == null && this.isTopRequired();
      boolean drawBottomLine = hasTopContent || defaultVisibility == null && this.isDefaultVisible();
      // The one-pixel margin gives the inner composite's top edge, where TopLinePainter draws, its
      // own row; the main pane gets it as a bottom margin.
      int lineMargin = drawTopLine?1:0;
      this.bottomPane = new Composite(this.root, 0);
      this.separator = new OverviewRuler(this.bottomPane);
      this.bottomInner = new Composite(this.bottomPane, 0);
      this.bottomContent = this.createBottomContent(this.bottomInner, this.model);
      Composite mainPane;
      (mainPane = new Composite(this.bottomInner, 0)).setLayout(createPaddedGridLayout(1, false, 0, lineMargin, 1, 1, 0));
      this.createTopHeader(mainPane).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      this.bottomPane.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      this.bottomPane.setLayout(createGridLayout(2, false, 0, 1));
      GridData separatorData;
      (separatorData = new GridData(SWT.FILL, SWT.BEGINNING, false, true)).widthHint = 8;
      this.separator.setLayoutData(separatorData);
      this.bottomInner.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      this.bottomInner.setLayout(createPaddedGridLayout(2, false, lineMargin, 0, 0, 0, 0));
      this.bottomContent.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, true));
      mainPane.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      if(drawTopLine) {
         this.bottomInner.addListener(SWT.Paint, new TopLinePainter(this));
      }

      // Unlike the top line, the main pane's border painter is always attached.
      mainPane.addListener(SWT.Paint, new BorderPainter3(this, defaultVisibility, drawBottomLine));
   }

   public final Control getRoot() {
      return this.root;
   }

   protected final void refreshRoot() {
      this.root.update();
   }

   public final Display getDisplay() {
      return this.root.getDisplay();
   }

   public final boolean isRootVisible() {
      return this.root.isVisible();
   }

   public final boolean isRootDisposed() {
      return this.root.isDisposed();
   }

   public final Point getRootSize() {
      return this.root.getSize();
   }

   public final void setRootLocation(Point point) {
      if(point == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         ControlMetrics.setLocation(this.root, point);
      }
   }

   public final boolean isRootEnabled() {
      return this.root.isEnabled();
   }

   /**
    * Sets no margins and uses the given spacing for both the vertical and horizontal gaps.
    */
   private static GridLayout createGridLayout(int columns, boolean equalWidth, int margin, int spacing) {
      GridLayout layout = new GridLayout(columns, false);
      layout.marginHeight = 0;
      layout.marginWidth = 0;
      layout.verticalSpacing = spacing;
      layout.horizontalSpacing = spacing;
      return layout;
   }

   /**
    * Sets all spacing to zero and sets only the four side margins.
    */
   private static GridLayout createPaddedGridLayout(int columns, boolean equalWidth, int topMargin, int bottomMargin, int leftMargin, int rightMargin, int spacing) {
      GridLayout layout = new GridLayout(columns, false);
      layout.marginHeight = 0;
      layout.marginWidth = 0;
      layout.marginTop = topMargin;
      layout.marginBottom = bottomMargin;
      layout.marginLeft = leftMargin;
      layout.marginRight = rightMargin;
      layout.verticalSpacing = 0;
      layout.horizontalSpacing = 0;
      return layout;
   }

   static void drawHorizontalLine(Event event, boolean atTop) {
      if(event == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }

      Point size = ((Control)event.widget).getSize();
      // The bottom line sits on the last visible row; for example, a height of 30 gives y 29.
      int y = atTop?0:size.y - 1;
      event.gc.drawLine(0, y, size.x, y);
   }

   static void drawVerticalLine(Event event, boolean atLeft) {
      if(event == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }

      Point size = ((Control)event.widget).getSize();
      int x = atLeft?0:size.x - 1;
      // The line runs from -1 to the full height, so it covers the whole edge; the right side uses
      // x = width - 1.
      event.gc.drawLine(x, -1, x, size.y);
   }
}
