/*
 * Drives a three-pane merge view in which a left and a right pane are compared with an editable
 * middle (merge) pane. The constructor has mainPane, a MergePaneFactory, build the panes and both
 * overview canvases straight into this object's package fields. It then wires the listeners, the
 * per-pane line color caches, the two ConflictResolvers that move changes between a side pane and
 * the middle, and the BlockSynchronizer that aligns scrolling. loadComparison feeds the three
 * texts into DiffModel, and the DiffController calls updateDiffViews back to repaint line
 * annotations. The selection tracker's current target pane decides which resolver
 * canApplyDifference and applyDifference use.
 */
package nortania;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class AbstractMergePanel implements DiffViewController {
    /**
     * Receives this panel as the constructor's last step and again on every refresh.
     */
    private final ResultListener2 host;
    final MergeViewLayout mainPane;
    private final DiffColorProvider3 leftLineCache;
    private final DiffColorProvider3 rightLineCache;
    private final DiffColorProvider3 middleLineCache;
    final BlockSynchronizer paneSynchronizer;
    final TargetTracker selectionTracker;
    /**
     * Built with the pane pair (left, middle), so its onButtonClick takes the left-side element
     * first and the middle-side element second.
     */
    private final ConflictResolver leftToMiddleApplier;
    /**
     * Built with the pane pair (middle, right), so its onButtonClick takes the middle-side element
     * first and the right-side element second.
     */
    private final ConflictResolver rightToMiddleApplier;
    private final SyntaxSettings resources;
    final DiffController statusLine;
    final DiffModel diffModel;
    final List rawLeftList = new ArrayList();
    /**
     * Set by setFilter and null until then.
     */
    DiffCountListener countListener;
    /**
     * Each one is refreshed by MergePaneFactory.afterModeChanged after a mode change.
     */
    final List refreshListeners = new ArrayList();
    /**
     * Notified in insertion order by notifyDiffListeners; adding the same listener twice notifies
     * it twice.
     */
    final List diffListeners = new ArrayList();
    final LeftMergeAction leftRefresher;
    final RightMergeAction rightRefresher;
    /**
     * Titles of the last loaded document; applyTitles maps each one to a syntax language, and a
     * null title sets a null language.
     */
    private String leftTitle;
    private String rightTitle;
    private String mergeTitle;
    /**
     * These five fields are assigned by MergePaneFactory's create methods, not by this class.
     */
    DiffPane leftPane;
    DiffPane middlePane;
    DiffPane rightPane;
    DiffCanvas leftOverview;
    DiffCanvas rightOverview;
    CompareOptions2 options;
    Font font;
    /**
     * Set true in loadComparison just before new contents reach the model; resetUpdating clears
     * it.
     */
    boolean updating;

    protected abstract Control createLeftControl(Composite parent);

    protected abstract Control createMiddleControl(Composite parent);

    protected abstract Control createRightControl(Composite parent);

    /**
     * The argument numbers in the null checks count every parameter, so synchronizedScrolling (2)
     * and viewer (3) are not checked.
     */
    protected AbstractMergePanel(Composite parent, MergeMode mode, boolean synchronizedScrolling, DiffViewer viewer, DiffHost diffHost, FocusModeSource focusModeSource, ResultListener2 resultListener) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (mode == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (diffHost == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        if (focusModeSource == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        if (resultListener == null) {
            throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
        }

        this.options = CompareOptions2.DEFAULT;
        this.host = resultListener;
        EditorSettings editorSettings = diffHost.getDocument();
        DiffColorScheme colorScheme = diffHost.createShell(parent.getDisplay());
        SyntaxColors syntaxColors = SyntaxColors.create(diffHost.getLayout(), parent.getDisplay());
        this.resources = diffHost.getLayout();
        this.leftRefresher = new LeftMergeAction(this, colorScheme);
        this.rightRefresher = new RightMergeAction(this, colorScheme);
        this.mainPane = new MergePaneFactory(this, synchronizedScrolling, colorScheme, colorScheme, editorSettings, syntaxColors);
        // The lines below dereference leftPane, middlePane, rightPane and both overviews, which
        // only the factory's create methods assign, so those methods must have run by the time
        // attach returns.
        this.mainPane.attach(mode, parent);
        MergeViewLayout layout = this.mainPane;
        new Point(800, 600);
        // With synchronized scrolling the panes hide their own vertical bars; refreshPaneState
        // applies the same rule when the setting changes later.
        this.leftPane.setVerticalBarVisible(!synchronizedScrolling);
        this.rightPane.setVerticalBarVisible(!synchronizedScrolling);
        this.middlePane.setVerticalBarVisible(!synchronizedScrolling);
        this.mainPane.getComposite().addListener(SWT.Dispose, new CloseHandler(this, colorScheme, syntaxColors, diffHost));
        // Only the middle pane's cache is built with true; updateDiffViews pairs each cache with
        // its own pane and buffer.
        this.leftLineCache = new DiffColorProvider3(false, this.leftPane.getModel(), colorScheme);
        this.rightLineCache = new DiffColorProvider3(false, this.rightPane.getModel(), colorScheme);
        this.middleLineCache = new DiffColorProvider3(true, this.middlePane.getModel(), colorScheme);
        // Inner-line actions run left to middle, middle to left, middle to right and right to
        // middle; the flag is true for the two moves toward the right-hand pane of the pair.
        this.leftPane.addActionListener(new NavigationAction(true, this.leftPane, this.middlePane, "Apply Inner-line Difference to Middle"));
        this.leftPane.addActionListener(CopySelectionMenuProvider.forPanel(this.leftPane));
        this.middlePane.addActionListener(new NavigationAction(false, this.middlePane, this.leftPane, "Apply Inner-line Difference to Left"));
        this.middlePane.addActionListener(new NavigationAction(true, this.middlePane, this.rightPane, "Apply Inner-line Difference to Right"));
        this.middlePane.addActionListener(CopySelectionMenuProvider.forPanel(this.middlePane));
        this.rightPane.addActionListener(new NavigationAction(false, this.rightPane, this.middlePane, "Apply Inner-line Difference to Middle"));
        this.rightPane.addActionListener(CopySelectionMenuProvider.forPanel(this.rightPane));
        this.leftOverview.addListener(SWT.Resize, new RefreshLeftListener(this));
        this.rightOverview.addListener(SWT.Resize, new RefreshRightListener(this));
        MouseWheelScroller wheelScroller = new MouseWheelScroller(this);
        com.miratra.sync.gui.WidgetUtils.addMouseWheelListener(this.leftOverview, wheelScroller);
        com.miratra.sync.gui.WidgetUtils.addMouseWheelListener(this.rightOverview, wheelScroller);
        // DiffModel takes all three panes, so it can only be built once attach has created them.
        this.diffModel = new DiffModel(this.leftPane, this.rightPane, this.middlePane);
        // updateDiffViews is the controller's callback, so each finished compare repaints the
        // annotations; setOptions restarts the controller through start.
        this.statusLine = new DiffController(this.diffModel, viewer, this::updateDiffViews, diffHost.getBackgroundExecutor(), this);
        this.leftPane.addListener(new DocumentChangeListener(this, this.leftPane));
        this.rightPane.addListener(new DocumentChangeListener(this, this.rightPane));
        this.middlePane.addListener(new DocumentChangeListener(this, this.middlePane));
        // Holds the pane that currently has the target; getSelectedPane, getView, getMergeChoice,
        // canApplyDifference and applyDifference all read it.
        this.selectionTracker = new UpdateTask2(this, this.leftPane, this.rightPane, this.middlePane);
        this.leftToMiddleApplier = new ConflictResolver(this.leftPane, this.middlePane, this.selectionTracker, focusModeSource);
        this.rightToMiddleApplier = new ConflictResolver(this.middlePane, this.rightPane, this.selectionTracker, focusModeSource);
        // A click on an overview canvas goes to the resolver for that side.
        this.leftOverview.addClickListener(this.leftToMiddleApplier);
        this.rightOverview.addClickListener(this.rightToMiddleApplier);
        this.middlePane.addListener(new ViewChangeHandler(this));
        // The list order left, middle, right is the order the synchronizer works with.
        this.paneSynchronizer = new BlockSynchronizer(this.mainPane, Arrays.asList(new DiffPane[]{this.leftPane, this.middlePane, this.rightPane}));
        new VersionWatcher(this, this.leftPane);
        new VersionWatcher(this, this.rightPane);
        new VersionWatcher(this, this.middlePane);
        FocusOptions.connectAll(this.leftPane, this.rightPane, this.middlePane);
        this.mainPane.getComposite().addControlListener(new ControlResizeAdapter(this));
        this.middlePane.getRoot().addListener(SWT.Resize, new PositionListener(this));
        this.mainPane.addChangeListener(new LayoutListener2(this));
        ChangeBroadcaster changeBroadcaster = new ChangeBroadcaster(this);
        this.leftPane.addListener(changeBroadcaster);
        this.rightPane.addListener(changeBroadcaster);
        this.middlePane.addListener(changeBroadcaster);
        // Runs once every pane and listener exists, so the panes start from agreeing scroll
        // positions.
        this.paneSynchronizer.syncScroll();
        this.leftPane.setPaneId("left");
        this.rightPane.setPaneId("right");
        this.middlePane.setPaneId("merge");
        // The host and the result listener learn of the panel only after it is fully wired.
        diffHost.attach(this);
        resultListener.accept(this);
    }

    @Override
    public final void addListener(ControllerListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.diffListeners.add(listener);
        }
    }

    /**
     * The status listeners hear the caret position of each pane; the filter hears the merge
     * pane's change counts after each compare.
     */
    public final void addStatusListener(RangeListener statusListener) {
        this.rawLeftList.add(statusListener);
    }

    public final void setFilter(DiffCountListener displayFilter) {
        this.countListener = displayFilter;
    }

    /**
     * Refreshes every pane's lines, redraws both connector sets, then reapplies the diff
     * annotations, so connectors and annotations match the refreshed lines.
     */
    public final void refreshAll() {
        this.leftPane.refreshLines(false);
        this.rightPane.refreshLines(false);
        this.middlePane.refreshLines(false);
        this.leftRefresher.refreshConnectors();
        this.rightRefresher.refreshConnectors();
        this.updateDiffViews();
    }

    @Override
    public final void setModified(boolean modified) {
        this.mainPane.setVisible(modified);
    }

    /**
     * Throws IllegalStateException rather than returning null when no pane holds the target.
     */
    private AbstractDiffPanel getSelectedPane() {
        AbstractDiffPanel panel;
        if ((panel = this.selectionTracker.getTarget()) == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return panel;
        }
    }

    @Override
    public final void setDocument(FontFactory fontFactory) {
        if (fontFactory == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Redraw stays off until the new font, connectors, scroll sync and annotations are all
            // in place, so no half-updated state is painted.
            this.mainPane.getComposite().setRedraw(false);
            Font oldFont = this.font;
            this.font = fontFactory.createFont(this.mainPane.getComposite().getDisplay());
            this.leftPane.setFont(this.font);
            this.rightPane.setFont(this.font);
            this.middlePane.setFont(this.font);
            // The old font is disposed only after all three panes have switched to the new one; on
            // the first call there is none.
            if (oldFont != null) {
                oldFont.dispose();
            }

            this.leftRefresher.refreshConnectors();
            this.rightRefresher.refreshConnectors();
            this.paneSynchronizer.syncScroll();
            this.updateDiffViews();
            this.mainPane.getComposite().setRedraw(true);
        }
    }

    @Override
    public final void setTopLine(int whitespaces) {
        this.leftPane.setWhitespaces(whitespaces);
        this.rightPane.setWhitespaces(whitespaces);
        this.middlePane.setWhitespaces(whitespaces);
    }

    @Override
    public final void setCaretLine(int line) {
        this.leftPane.setTabs(line);
        this.rightPane.setTabs(line);
        this.middlePane.setTabs(line);
    }

    @Override
    public final void setReadOnly(boolean readOnly) {
        this.leftPane.setBottomVisible(readOnly);
        this.rightPane.setBottomVisible(readOnly);
        this.middlePane.setBottomVisible(readOnly);
    }

    @Override
    public final void setOptions(CompareOptions2 options) {
        if (options == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.options = options;
            // Restarts the compare with the new options through the controller.
            this.statusLine.start(this.options);
        }
    }

    @Override
    public final void refresh() {
        // Hands the panel to the result listener again, then reapplies titles and refreshes all
        // panes.
        this.host.accept(this);
        this.applyTitles();
        this.refreshAll();
    }

    public final Control getControl() {
        Composite composite;
        if ((composite = this.mainPane.getComposite()) == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return composite;
        }
    }

    public final void setLayout(MergeMode mode) {
        if (mode == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.mainPane.setMode(mode);
        }
    }

    public final MergeMode getLayout() {
        MergeMode mode;
        if ((mode = this.mainPane.getMode()) == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return mode;
        }
    }

    /**
     * This getter and the two that follow throw IllegalStateException if the factory has not yet
     * created that pane.
     */
    public final ChangeSource getLeftPane() {
        DiffPane pane;
        if ((pane = this.leftPane) == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return pane;
        }
    }

    public final ChangeSource getRightPane() {
        DiffPane pane;
        if ((pane = this.rightPane) == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return pane;
        }
    }

    public final ChangeSource getMiddlePane() {
        DiffPane pane;
        if ((pane = this.middlePane) == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return pane;
        }
    }

    /**
     * loadComparison sets CHARACTERS on the middle pane when the document reports its right side
     * enabled, and NONE otherwise.
     */
    public final boolean isCharacterMode() {
        return this.middlePane.getGranularity() == DiffGranularity.CHARACTERS;
    }

    public final void loadComparison(DiffDocument document, boolean focusMerge, Runnable onLoaded) {
        if (document == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (onLoaded == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            // Left enablement sets the left pane's mode, ancestor enablement the right pane's and
            // right enablement the middle pane's; the titles and line lists below follow the same
            // mapping.
            boolean leftEnabled = document.isLeftEnabled();
            this.leftPane.setEditMode(leftEnabled ? DiffGranularity.CHARACTERS : DiffGranularity.NONE);
            this.leftRefresher.refreshConnectors();
            boolean ancestorEnabled = document.isAncestorEnabled();
            this.rightPane.setEditMode(ancestorEnabled ? DiffGranularity.CHARACTERS : DiffGranularity.NONE);
            this.rightRefresher.refreshConnectors();
            boolean rightEnabled = document.isRightEnabled();
            this.middlePane.setEditMode(rightEnabled ? DiffGranularity.CHARACTERS : DiffGranularity.NONE);
            this.leftRefresher.refreshConnectors();
            this.rightRefresher.refreshConnectors();
            this.leftTitle = document.getLeftTitle();
            this.rightTitle = document.getAncestorTitle();
            this.mergeTitle = document.getRightTitle();
            this.updating = true;
            // updating is raised first so that work triggered by the new contents can see a load
            // is in progress.
            this.diffModel.setContents(document.getLeftLines(), document.getAncestorLines(), document.getRightLines());
            this.applyTitles();
            if (focusMerge) {
                this.middlePane.requestFocus();
            }

            this.refreshAll();
            // onLoaded is not run here; it is handed to a listener on the middle pane.
            this.middlePane.addListener(new RunOnceListener(this, onLoaded));
        }
    }

    /**
     * Each call returns a new provider that reads from this panel.
     */
    public final LineSource getLeftLines() {
        return new LeftPaneProvider(this);
    }

    public final LineSource getRightLines() {
        return new RightPaneProvider(this);
    }

    public final LineSource getMiddleLines() {
        return new CenterPaneProvider(this);
    }

    public final ComparisonView getDiffs() {
        return this.diffModel.getMergeBuffer();
    }

    /**
     * True only when the model reports left, ancestor and right contents all present.
     */
    public final boolean isFullyResolved() {
        return this.diffModel.isLeftPresent() && this.diffModel.isAncestorPresent() && this.diffModel.isRightPresent();
    }

    /**
     * The first block checks that the pane in the transfer's path is not in NONE mode: for
     * fromLeft that is the right pane when it holds the target and otherwise the middle pane,
     * mirrored for the other direction. The second block then needs a current diff in the target
     * pane; in the middle pane, the chosen side of the current block must also have a kind whose
     * hasNext is false. Example: target middle, fromLeft true, middle in CHARACTERS, block's left
     * kind hasNext false gives true.
     */
    public final boolean canApplyDifference(boolean fromLeft) {
        DiffPane pane = (DiffPane) this.selectionTracker.getTarget();
        if (fromLeft) {
            if (pane == this.rightPane) {
                if (this.rightPane.getGranularity() == DiffGranularity.NONE) {
                    return false;
                }
            } else if (this.middlePane.getGranularity() == DiffGranularity.NONE) {
                return false;
            }
        } else if (pane == this.leftPane) {
            if (this.leftPane.getGranularity() == DiffGranularity.NONE) {
                return false;
            }
        } else if (this.middlePane.getGranularity() == DiffGranularity.NONE) {
            return false;
        }

        if (pane == this.leftPane) {
            return this.leftPane.getCurrentDiff() != null;
        } else if (pane == this.rightPane) {
            return this.rightPane.getCurrentDiff() != null;
        } else {
            GuiUtils.assertTrue(pane == this.middlePane);
            DiffBlock3 node;
            if ((node = (DiffBlock3) this.middlePane.getCurrentDiff()) == null) {
                return false;
            } else {
                DiffSideView side = fromLeft ? node.getLeft() : node.getRight();
                return !((DiffKind) side.getKind()).hasNext();
            }
        }
    }

    /**
     * A missing current diff in the target pane fails in GuiUtils.requireNotNull, so
     * canApplyDifference should be checked first.
     */
    public final void applyDifference(boolean fromLeft) {
        DiffPane pane;
        if ((pane = (DiffPane) this.selectionTracker.getTarget()) == this.leftPane) {
            DiffSideView side = (DiffSideView) GuiUtils.requireNotNull(this.leftPane.getCurrentDiff());
            DiffBlock3 node = side.getNode();
            this.leftToMiddleApplier.onButtonClick(side, node, fromLeft);
        } else if (pane == this.rightPane) {
            DiffSideView side = (DiffSideView) GuiUtils.requireNotNull(this.rightPane.getCurrentDiff());
            DiffBlock3 node = side.getNode();
            this.rightToMiddleApplier.onButtonClick(node, side, fromLeft);
        } else {
            GuiUtils.assertTrue(pane == this.middlePane);
            DiffBlock3 node = (DiffBlock3) GuiUtils.requireNotNull(this.middlePane.getCurrentDiff());
            if (fromLeft) {
                DiffSideView left = node.getLeft();
                this.leftToMiddleApplier.onButtonClick(left, node, true);
            } else {
                DiffSideView right = node.getRight();
                this.rightToMiddleApplier.onButtonClick(node, right, false);
            }
        }

    }

    public final void addRefreshListener(Refreshable3 listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.refreshListeners.add(listener);
        }
    }

    public final void alignLines() {
        // Each take moves the later blocks of the merge pane's index by the size change
        // (DiffPositionIndex.shift walks the chain towards the end), so no extra line shift is
        // added here.
        int offset = 0;

        for (DiffElement element : (Iterable<DiffElement>) this.diffModel.getMergeBuffer()) {
            DiffKind kind = (DiffKind) element.getKind();
            // Only blocks that are neither conflicted nor have hasNext set are taken; when the
            // block's left side has hasNext set, its right side is applied, otherwise its left
            // side.
            if (!kind.isConflicted() && !kind.hasNext()) {
                DiffBlock3 node = (DiffBlock3) element;
                DiffSideView left = node.getLeft();
                DiffSideView right = node.getRight();
                if (((DiffKind) left.getKind()).hasNext()) {
                    this.rightToMiddleApplier.dispatchAt(element, right, false, offset);
                } else {
                    this.leftToMiddleApplier.dispatchAt(left, element, true, offset);
                }
            }
        }

    }

    public final void setWritable(boolean writable) {
        this.leftPane.setEditable(writable);
        this.rightPane.setEditable(writable);
        this.middlePane.setEditable(writable);
    }

    /**
     * The syntax language for each pane comes from its title through the layout settings'
     * file-name lookup.
     */
    private void applyTitles() {
        this.leftPane.setSyntaxLanguage(this.leftTitle != null ? this.resources.getNameForFile(this.leftTitle) : null);
        this.rightPane.setSyntaxLanguage(this.rightTitle != null ? this.resources.getNameForFile(this.rightTitle) : null);
        this.middlePane.setSyntaxLanguage(this.mergeTitle != null ? this.resources.getNameForFile(this.mergeTitle) : null);
    }

    static void scrollToDiff(DiffPane pane, DiffElement element) {
        if (pane == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (element == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            DiffPositionIndex index;
            // Unboxing the start and end throws NullPointerException if the pane's index has no
            // position for the element.
            pane.scrollToMiddle((index = pane.getModel()).getStart(element).intValue(), index.getEnd(element).intValue());
        }
    }

    final void updateDiffViews() {
        // While diffModel is still unassigned during construction, a call does nothing.
        if (this.diffModel != null) {
            this.leftPane.addLineAnnotations(this.diffModel.getLeftBuffer(), this.leftLineCache);
            this.rightPane.addLineAnnotations(this.diffModel.getRightBuffer(), this.rightLineCache);
            this.middlePane.addLineAnnotations(this.diffModel.getMergeBuffer(), this.middleLineCache);
        }
    }

    /**
     * TRUE when the left pane holds the target, null for the middle pane, and FALSE otherwise,
     * which means the right pane.
     */
    public final Boolean getMergeChoice() {
        DiffNavigator pane;
        if ((pane = this.getSelectedPane()) == this.leftPane) {
            return Boolean.TRUE;
        } else {
            return pane == this.middlePane ? null : Boolean.FALSE;
        }
    }

    public final boolean isDisposed() {
        return this.mainPane.isDisposed();
    }

    @Override
    public final MergeTextView getView() {
        return this.getSelectedPane();
    }

    /**
     * Static helpers that take the panel as an argument let other classes in the package reach its
     * listeners and synchronizer.
     */
    static void notifyDiffListeners(AbstractMergePanel panel) {
        for (ControllerListener listener : (List<ControllerListener>) panel.diffListeners) {
            listener.onControllerChanged(panel);
        }
    }

    static void applyLineAlignment(AbstractMergePanel panel) {
        // Scroll alignment is rebuilt from an iterator over the left buffer only.
        DiffTripleIterator alignment = new DiffTripleIterator(panel.diffModel.getLeftBuffer());
        panel.paneSynchronizer.rebuild(alignment);
    }

    // Moves all panes to the first difference that is not equal; returns false if there is none.
    static boolean selectFirstDifference(AbstractMergePanel panel) {
        DiffPositionIndex leftIndex;
        // Also returns false when the left pane's model is empty, or when the first difference has
        // neither a start nor an end in the middle pane's model.
        if ((leftIndex = panel.leftPane.getModel()).isEmpty()) {
            return false;
        }
        // The first merge-buffer element whose kind has hasNext false counts as the first
        // difference.
        DiffBlock3 first = null;
        for (DiffElement element : (Iterable<DiffElement>) panel.diffModel.getMergeBuffer()) {
            if (!((DiffKind) element.getKind()).hasNext()) {
                first = (DiffBlock3) element;
                break;
            }
        }
        if (first == null) {
            return false;
        }
        if (panel.middlePane.getModel().getStart(first) == null && panel.middlePane.getModel().getEnd(first) == null) {
            return false;
        }
        panel.middlePane.selectDiff(first);
        // With synchronized scrolling the block is aligned across the panes and the side panes are
        // scrolled to its sides; without it, each side pane selects its own side of the block.
        if (panel.mainPane.isSynchronizedScrolling()) {
            panel.paneSynchronizer.alignBlock(panel.middlePane);
            scrollToDiff(panel.leftPane, first.getLeft());
            scrollToDiff(panel.rightPane, first.getRight());
        } else {
            panel.leftPane.selectDiff(first.getLeft());
            panel.rightPane.selectDiff(first.getRight());
        }
        panel.middlePane.requestFocus();
        return true;
    }

    /**
     * The value argument is ignored; updating always ends up false, and false is always returned.
     */
    static boolean resetUpdating(AbstractMergePanel panel, boolean value) {
        panel.updating = false;
        return false;
    }
}
