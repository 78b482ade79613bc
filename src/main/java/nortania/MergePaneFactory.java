/*
 * Builds the owner panel's three DiffPanes and two overview canvases as MergeViewLayout callbacks,
 * writing each directly into the owner's package fields, and reacts to layout changes by resyncing
 * scrolling and refreshing connectors and annotations. createLeftEditor fills leftPane,
 * createRightEditor fills middlePane and createCenterToolbar fills rightPane. Every pane starts
 * with its bottom part hidden, in NONE mode and with a 150 by 100 minimum size.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class MergePaneFactory extends MergeViewLayout {
    private DiffColorScheme colors;
    private EditorSettings settings;
    private SyntaxColors fontProvider;
    final AbstractMergePanel owner;

    MergePaneFactory(AbstractMergePanel owner, boolean synchronizedScrolling, ColorScheme colorScheme, DiffColorScheme colors, EditorSettings settings, SyntaxColors fontProvider) {
        super(synchronizedScrolling, colorScheme);
        this.owner = owner;
        this.colors = colors;
        this.settings = settings;
        this.fontProvider = fontProvider;
    }

    @Override
    protected final Control createLeftEditor(Composite parent) {
        // Each pane gets its own comparator, shared with that pane's color provider.
        DiffTextComparator comparator = new DiffTextComparator();
        MergeColorProvider colorProvider = new MergeColorProvider(false, comparator, this.colors);
        this.owner.leftPane = new LeftTextPane(this, parent, colorProvider, this.settings, comparator, this.colors, this.fontProvider);
        this.owner.leftPane.setBottomVisible(false);
        this.owner.leftPane.setEditMode(DiffGranularity.NONE);
        this.owner.leftPane.setMinimumSize(new Point(150, 100));
        return this.owner.leftPane.getRoot();
    }

    @Override
    protected final Control createLeftToolbar(Composite parent) {
        return this.owner.leftOverview = new DiffCanvas(this.colors, parent);
    }

    @Override
    protected final Control createRightEditor(Composite parent) {
        DiffTextComparator comparator = new DiffTextComparator();
        // The color provider for the middle pane is the only one built with true.
        MergeColorProvider colorProvider = new MergeColorProvider(true, comparator, this.colors);
        this.owner.middlePane = new LeftPane(this, parent, colorProvider, this.settings, comparator, this.colors, this.fontProvider);
        this.owner.middlePane.setBottomVisible(false);
        this.owner.middlePane.setEditMode(DiffGranularity.NONE);
        this.owner.middlePane.setMinimumSize(new Point(150, 100));
        return this.owner.middlePane.getRoot();
    }

    @Override
    protected final Control createRightToolbar(Composite parent) {
        return this.owner.rightOverview = new DiffCanvas(this.colors, parent);
    }

    @Override
    protected final Control createCenterToolbar(Composite parent) {
        DiffTextComparator comparator = new DiffTextComparator();
        MergeColorProvider colorProvider = new MergeColorProvider(false, comparator, this.colors);
        this.owner.rightPane = new RightPane(this, parent, colorProvider, this.settings, comparator, this.colors, this.fontProvider);
        this.owner.rightPane.setBottomFirst(false);
        this.owner.rightPane.setBottomVisible(false);
        this.owner.rightPane.setEditMode(DiffGranularity.NONE);
        this.owner.rightPane.setMinimumSize(new Point(150, 100));
        return this.owner.rightPane.getRoot();
    }

    @Override
    protected final int relayout() {
        DiffPane pane = this.owner.leftPane;
        return 9;
    }

    @Override
    protected final void afterModeChanged() {
        // paneSynchronizer stays null until the owner's constructor assigns it after attach, so
        // mode changes before then skip the scroll sync.
        if (this.owner.paneSynchronizer != null) {
            this.owner.paneSynchronizer.syncScroll();
            this.owner.paneSynchronizer.alignAll();
        }

        // The middle pane shows its bottom part first only in MERGE_RIGHT mode.
        boolean mergeRight = this.getMode() == MergeMode.MERGE_RIGHT;
        this.owner.middlePane.setBottomFirst(mergeRight);
        this.owner.leftRefresher.refreshConnectors();
        this.owner.rightRefresher.refreshConnectors();
        this.owner.updateDiffViews();

        for (Refreshable3 listener : (List<Refreshable3>) this.owner.refreshListeners) {
            listener.refresh();
        }

    }

    @Override
    protected final void refreshPaneState() {
        // Side and middle panes show their own vertical bars only when scrolling is not
        // synchronized, matching the rule the owner applies at construction.
        boolean synchronizedScrolling = super.isSynchronizedScrolling();
        this.owner.leftPane.setVerticalBarVisible(!synchronizedScrolling);
        this.owner.middlePane.setVerticalBarVisible(!synchronizedScrolling);
        this.owner.rightPane.setVerticalBarVisible(!synchronizedScrolling);
        this.owner.leftRefresher.refreshConnectors();
        this.owner.rightRefresher.refreshConnectors();
        this.owner.paneSynchronizer.syncScroll();
    }
}
