/*
 * Plugs the comparison view into the generic split layout. Its hooks create the left and right
 * panes and store them in the view's leftPane and rightPane, and create the split canvas that sits
 * between them. They also react to visibility and layout changes by refreshing scrollbars,
 * connectors, annotations and scroll sync. The panes' own hooks read the showFirst and readOnly
 * flags through their owner.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.sync.gui.WidgetUtils;

final class SplitPaneHost extends SplitPaneLayout {
    private EditorSettings settings;
    private SyntaxColors colorScheme;
    final boolean showFirst;
    final boolean readOnly;
    private DiffHost resourceProvider;
    final DiffView view;

    SplitPaneHost(DiffView view, boolean leftVisible, boolean editable, boolean wrapLines, boolean showMargins, ColorScheme palette, EditorSettings settings, SyntaxColors colors, boolean showFirst, boolean readOnly, DiffHost host) {
        super(leftVisible, editable, wrapLines, showMargins, palette);
        this.view = view;
        this.settings = settings;
        this.colorScheme = colors;
        this.showFirst = showFirst;
        this.readOnly = readOnly;
        this.resourceProvider = host;
    }

    @Override
    protected final Control createLeftPane(Composite composite) {
        // Each pane gets its own DefaultDiffSettings, shared only with that pane's colour
        // provider.
        DefaultDiffSettings diffSettings = new DefaultDiffSettings();
        DiffColorProvider colorProvider = new DiffColorProvider(true, diffSettings, this.view.palette);
        // Writing the pane straight into the view is how DiffView gets leftPane; passing this lets
        // the pane's hooks reach the owner's flags and view.
        this.view.leftPane = new LeftEditorPane(this, composite, colorProvider, this.settings, diffSettings, this.view.palette, this.colorScheme);
        this.view.leftPane.setBottomVisible(false);
        this.view.leftPane.setEditMode(DiffGranularity.NONE);
        // Both panes keep a minimum size of 150 by 100 pixels.
        this.view.leftPane.setMinimumSize(new Point(150, 100));
        Control control = this.view.leftPane.getRoot();
        if (control == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return control;
    }

    @Override
    protected final Control createRightPane(Composite parent) {
        DefaultDiffSettings diffSettings = new DefaultDiffSettings();
        DiffColorProvider colorProvider = new DiffColorProvider(false, diffSettings, this.view.palette);
        // The left pane uses the settings passed in at construction, while the right pane takes a
        // new getDocument() result from the host.
        this.view.rightPane = new RightEditorPane(this, parent, colorProvider, this.resourceProvider.getDocument(), diffSettings, this.view.palette, this.colorScheme);
        // The right pane's child order is fixed here; onLayoutChanged sets the left pane's order
        // from the split flag.
        this.view.rightPane.setBottomFirst(false);
        this.view.rightPane.setBottomVisible(false);
        this.view.rightPane.setEditMode(DiffGranularity.NONE);
        this.view.rightPane.setMinimumSize(new Point(150, 100));
        Control control = this.view.rightPane.getRoot();
        if (control == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return control;
    }

    @Override
    protected final void updateEditors() {
        // The panes scroll by themselves only while the shared slider (synchronized scrolling) is
        // hidden, as MergePaneFactory.refreshPaneState does for the merge.
        boolean synchronizedScrolling = super.isVisible();
        this.view.leftPane.setVerticalBarVisible(!synchronizedScrolling);
        this.view.rightPane.setVerticalBarVisible(!synchronizedScrolling);
        this.view.refresher.refreshConnectors();
        this.view.updater.syncScroll();
    }

    @Override
    protected final void onLayoutChanged() {
        // The split canvas is repainted only while split mode is on; the split flag also drives
        // the child order of the left pane.
        if (super.isSplitEnabled()) {
            this.view.refresher.refreshConnectors();
        }
        this.view.leftPane.setBottomFirst(super.isSplitEnabled());
        this.view.updateDisplay();
        this.view.updater.syncScroll();
        // Each registered action listener refreshes only after annotations and scroll sync are up
        // to date.
        for (Refreshable3 listener : (List<Refreshable3>) this.view.actionListeners) {
            listener.refresh();
        }
    }

    @Override
    protected final Control createSecondaryControl(Composite composite) {
        // The canvas redraws the connectors on resize and turns wheel steps into change
        // navigation, with wheel down going to the next change.
        DiffCanvas canvas = new DiffCanvas(this.view.palette, composite);
        canvas.addControlListener(new SplitResizeListener(this));
        WidgetUtils.addMouseWheelListener(canvas, new SplitWheelListener(this));
        return canvas;
    }
}
