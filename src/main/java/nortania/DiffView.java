/*
 * Drives a two-pane side-by-side comparison. The constructor builds the split container, whose
 * hooks create leftPane and rightPane, then wires block actions, document and focus listeners,
 * scroll synchronization and the merge click handler between the two panes. setContent loads both
 * line lists into the shared DiffSession. The paired block lists it holds then feed annotations
 * (updateDisplay), navigation (selectChange, activateBlock) and copying (copyChange, applyBlock).
 * focusTracker names the pane that navigation and copying act on, and the other pane follows by
 * selecting the peer block; font, whitespace and colour settings are pushed to both panes
 * together.
 */
package nortania;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses supply only the two header controls; everything else is built in the constructor.
 */
public abstract class DiffView implements DiffViewController {
    private final NavigationAction leftActions;
    private final NavigationAction rightActions;
    /**
     * Receives the view at the end of construction and again on each refresh.
     */
    private final ResultListener2 registry;
    final SplitPaneLayout container;
    /**
     * One annotation colour provider per side, built from that pane's position index;
     * updateDisplay passes each one with the matching block list.
     */
    private final DiffColorProvider2 leftFilter;
    private final DiffColorProvider2 rightFilter;
    /**
     * Keeps the two panes scrolled in step; applyLeftBlocks rebuilds it from the left blocks, and
     * activateBlock asks it to align around the leading pane.
     */
    final BlockSynchronizer updater;
    final DiffPaintProvider refresher;
    /**
     * Names the active pane for navigation and copying; getActiveSide rejects a null target.
     */
    final TargetTracker focusTracker;
    private final CellPairHandler mergeController;
    final ColorScheme palette;
    private final SyntaxSettings resources;
    /**
     * Holds the block lists for both sides; getPeer links each block to its counterpart on the
     * other side.
     */
    final DiffSession diffModel;
    /**
     * Restarted with the current mode by setOptions.
     */
    final DiffApplier highlighter;
    /**
     * Status listeners added by addStatusListener.
     */
    final List listeners = new ArrayList();
    /**
     * Refreshed by SplitPaneHost.onLayoutChanged after each layout change.
     */
    final List actionListeners = new ArrayList();
    /**
     * Filled by addListener and notified by fireViewChanged.
     */
    final List changeListeners = new ArrayList();
    /**
     * Assigned by SplitPaneHost.createLeftPane and createRightPane, not in this class.
     */
    DiffPanelBase leftPane;
    DiffPanelBase rightPane;
    CompareOptions2 viewMode = CompareOptions2.DEFAULT;
    /**
     * The font currently set on both panes; it is owned here and disposed when setDocument
     * replaces it.
     */
    Font font;
    /**
     * Kept from setContent until StateListener2, or ScrollRestoreTask after a resize, applies and
     * clears it.
     */
    CaretPlacement pendingScrollTarget;
    /**
     * Read by ViewResizeListener and cleared by ScrollRestoreTask once the pending target has been
     * applied.
     */
    boolean scrollPending;
    boolean initialSelection;
    private String leftLabel;
    private String rightLabel;
    /**
     * Set by setActive; starts true.
     */
    boolean active = true;
    ActionLabels actionLabels;

    /**
     * Reached through LeftEditorPane.createTopContent while the left pane is being built.
     */
    protected abstract Control createLeftControl(Composite composite);

    protected abstract Control createRightControl(Composite composite);

    /**
     * Each step relies on the one before it: the panes exist only once the container has built
     * them, the colour providers need each pane's model, and the merge handler needs the focus
     * tracker. The host and resultListener receive the view only after everything is wired.
     */
    protected DiffView(Composite composite, boolean leftVisible, boolean editable, boolean wrapLines, boolean showMargins, boolean readOnly, @NotNull DiffHost viewHost, @NotNull FocusModeSource focusModeSource, @NotNull ResultListener2 resultListener) {
        if (viewHost == null) {
            throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
        } else if (focusModeSource == null) {
            throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
        } else if (resultListener == null) {
            throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");
        } else {
            this.registry = resultListener;
            EditorSettings editorSettings = viewHost.getDocument();
            this.palette = viewHost.createShell(composite.getDisplay());
            SyntaxColors colorScheme = SyntaxColors.create(viewHost.getLayout(), composite.getDisplay());
            this.resources = viewHost.getLayout();
            this.refresher = new DiffPaintProvider(this, this.palette);
            // The view is handed to the container so that its pane hooks can assign leftPane and
            // rightPane and read the view's palette.
            this.container = new SplitPaneHost(this, leftVisible, editable, wrapLines, showMargins, this.palette, editorSettings, colorScheme, showMargins, readOnly, viewHost);
            // leftPane and rightPane are assigned only through the container's pane hooks, so this
            // call must come before the lines below use them.
            this.container.createControl(composite);
            new Point(700, 400);
            // This listener runs when the container is torn down.
            this.container.getComposite().addListener(SWT.Dispose, new CloseListener(this, colorScheme, viewHost));
            this.leftPane.setVerticalBarVisible(!editable);
            this.rightPane.setVerticalBarVisible(!editable);
            // The boolean is true for the left side and false for the right, as it is for the
            // DiffColorProvider built in SplitPaneHost.
            this.leftFilter = new DiffColorProvider2(true, this.leftPane.getModel(), this.palette);
            this.rightFilter = new DiffColorProvider2(false, this.rightPane.getModel(), this.palette);
            this.actionLabels = new MenuLabels(this);
            // The left pane's block actions take the left pane as source and the right as target,
            // and the right pane's actions mirror them; each pane also gets a copy-selection menu.
            this.leftPane.addActionListener(new RightBlockAction(this, this.leftPane, this.rightPane, this, true));
            this.leftActions = new RightInnerAction(this, true, this.leftPane, this.rightPane, "");
            this.leftPane.addActionListener(this.leftActions);
            this.leftPane.addActionListener(CopySelectionMenuProvider.forPanel(this.leftPane));
            this.rightPane.addActionListener(new LeftBlockAction(this, this.rightPane, this.leftPane, this, false));
            this.rightActions = new LeftInnerAction(this, false, this.rightPane, this.leftPane, "");
            this.rightPane.addActionListener(this.rightActions);
            this.rightPane.addActionListener(CopySelectionMenuProvider.forPanel(this.rightPane));
            // UpdateTask serves as the focus tracker; the merge handler and all navigation read
            // the active pane from it.
            this.focusTracker = new UpdateTask(this, this.leftPane, this.rightPane);
            this.mergeController = new CellPairHandler(this.leftPane, this.rightPane, this.focusTracker, focusModeSource);
            ((DiffCanvas) this.container.getSecondaryControl()).addClickListener(this.mergeController);
            this.diffModel = new DiffSession(this.leftPane, this.rightPane);
            // Highlighting runs on the host's background executor.
            this.highlighter = new DiffApplier(this.diffModel, viewHost.getBackgroundExecutor());
            this.leftPane.addListener(new DocumentListener(this, this.leftPane));
            this.rightPane.addListener(new DocumentListener(this, this.rightPane));
            // Only the right pane carries StateListener2.
            this.rightPane.addListener(new StateListener2(this));
            this.updater = new BlockSynchronizer(this.container, Arrays.asList(new DiffPanelBase[]{this.leftPane, this.rightPane}));
            // The watchers are created for their side effects only, and no reference to them is
            // kept.
            new ModificationWatcher(this, this.leftPane);
            new ModificationWatcher(this, this.rightPane);
            FocusOptions.connectAll(this.leftPane, this.rightPane);
            this.container.getComposite().addControlListener(new ViewResizeListener(this));
            // The listener defers its work with asyncExec.
            this.leftPane.getRoot().addListener(SWT.Resize, new ChangeEventListener(this));
            this.container.addChangeListener(new SyncEventListener(this));
            // A single broadcaster instance listens to both panes.
            ListenerBroadcaster paneEventListener = new ListenerBroadcaster(this);
            this.leftPane.addListener(paneEventListener);
            this.rightPane.addListener(paneEventListener);
            // The first scroll sync runs only once both panes and all listeners are in place.
            this.updater.syncScroll();
            this.leftPane.setPaneId("left");
            this.rightPane.setPaneId("right");
            // Announcing the view last means the host and resultListener only ever see a fully
            // wired view.
            viewHost.attach(this);
            resultListener.accept(this);
        }
    }

    @Override
    public final void addListener(@NotNull ControllerListener viewListener) {
        if (viewListener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.changeListeners.add(viewListener);
    }

    /**
     * Recolours both panes and the connectors, then re-annotates the blocks; setActive does the
     * same work except the annotations.
     */
    public final void applyColorScheme() {
        this.leftPane.applyColorScheme();
        this.rightPane.applyColorScheme();
        this.refresher.refreshConnectors();
        updateDisplay();
    }

    @Override
    public final void setModified(boolean modified) {
        this.container.setVisible(modified);
    }

    /**
     * Returns the pane that focusTracker marks as active; a null target breaks the invariant and
     * throws IllegalStateException.
     */
    @NotNull
    private AbstractDiffPanel getActiveSide() {
        AbstractDiffPanel diffNavigator = this.focusTracker.getTarget();
        if (diffNavigator == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return diffNavigator;
    }

    /**
     * Redraw stays off while the font changes, so the panes never paint with mixed fonts; it is
     * turned back on as the last step.
     */
    @Override
    public final void setDocument(@NotNull FontFactory fontBuilder) {
        if (fontBuilder == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.container.getComposite().setRedraw(false);
        Font previous = this.font;
        this.font = fontBuilder.createFont(this.container.getComposite().getDisplay());
        this.leftPane.setFont(this.font);
        this.rightPane.setFont(this.font);
        // The old font is disposed only after both panes hold the new one, because an SWT font is
        // an OS resource that must not be used once disposed. On the first call there is no
        // previous font.
        if (previous != null) {
            previous.dispose();
        }
        this.refresher.refreshConnectors();
        this.updater.syncScroll();
        updateDisplay();
        this.container.getComposite().setRedraw(true);
    }

    /**
     * Gets the whitespace setting (TextViewSettings.applyTo), not a line.
     */
    @Override
    public final void setTopLine(int whitespaces) {
        this.leftPane.setWhitespaces(whitespaces);
        this.rightPane.setWhitespaces(whitespaces);
    }

    @Override
    public final void setReadOnly(boolean readonly) {
        this.leftPane.setBottomVisible(readonly);
        this.rightPane.setBottomVisible(readonly);
    }

    @Override
    public final void setCaretLine(int lineIndex) {
        this.leftPane.setTabs(lineIndex);
        this.rightPane.setTabs(lineIndex);
    }

    /**
     * Changing the options restarts highlighting with the new mode.
     */
    @Override
    public final void setOptions(@NotNull CompareOptions2 optionsVc) {
        if (optionsVc == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.viewMode = optionsVc;
        this.highlighter.start(this.viewMode);
    }

    /**
     * Hands the view to the registry again, then re-resolves the syntax languages from the labels
     * and recolours everything.
     */
    @Override
    public final void refresh() {
        this.registry.accept(this);
        updateLabels();
        applyColorScheme();
    }

    /**
     * Moves the active pane to its next or previous diff block and gives focus to whichever pane
     * activateBlock picks to lead. Returns false, with nothing changed, when there is no block in
     * that direction.
     */
    public final boolean navigateChange(boolean forward) {
        DiffPanelBase activeSide = (DiffPanelBase) this.focusTracker.getTarget();
        LinkedBlockKey target;
        if (forward) {
            target = (LinkedBlockKey) activeSide.getNextDiff();
        } else {
            target = (LinkedBlockKey) activeSide.getPreviousDiff();
        }
        if (target == null) {
            return false;
        }
        // activateBlock may return the other pane when its peer block is larger; that pane is the
        // one that gets focus.
        activateBlock(activeSide, target).requestFocus();
        return true;
    }

    public final boolean isLeftActive() {
        if (getActiveSide() == this.leftPane) {
            return true;
        }
        return false;
    }

    /**
     * Returns the left pane's size and asserts that the right pane has the same size.
     */
    public final int getCurrentLine() {
        int lineCount = this.leftPane.size();
        GuiUtils.assertEquals(lineCount, this.rightPane.size());
        return lineCount;
    }

    @NotNull
    public final Control getComposite() {
        Composite composite = this.container.getComposite();
        if (composite == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return composite;
    }

    public final void setSplitEnabled(boolean enabled) {
        this.container.setSplitEnabled(enabled);
    }

    public final boolean isSplitEnabled() {
        return this.container.isSplitEnabled();
    }

    public final void setPreferredSize(@NotNull Point minimumSize) {
        if (minimumSize == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // the size is not applied
    }

    public final void addStatusListener(@NotNull RangeListener statusListener) {
        if (statusListener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.listeners.add(statusListener);
    }

    @NotNull
    public final ChangeSource getLeftSide() {
        DiffPanelBase diffPanelBase = this.leftPane;
        if (diffPanelBase == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return diffPanelBase;
    }

    @NotNull
    public final ChangeSource getRightSide() {
        DiffPanelBase diffPanelBase = this.rightPane;
        if (diffPanelBase == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return diffPanelBase;
    }

    /**
     * Records the flag and repaints the panes and connectors; block annotations are not recomputed
     * here.
     */
    public final void setActive(boolean active) {
        this.active = active;
        this.leftPane.applyColorScheme();
        this.rightPane.applyColorScheme();
        this.refresher.refreshConnectors();
    }

    /**
     * The granularity of each side is set first. Each pane then saves its view state, the diff
     * model is rebuilt, and annotations and connectors are redrawn. The labels are kept so that
     * refresh can resolve the syntax languages again later.
     */
    public final void setContent(List leftLines, List rightLines, @NotNull DiffGranularity leftGranularity, @NotNull DiffGranularity rightGranularity, @NotNull CaretPlacement initialPosition, boolean initialSelection, @Nullable String leftLabel, @Nullable String rightLabel, @Nullable EditorExtension editorExtension) {
        if (leftGranularity == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (rightGranularity == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else if (initialPosition == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        } else {
            this.pendingScrollTarget = initialPosition;
            this.initialSelection = initialSelection;
            this.leftLabel = leftLabel;
            this.rightLabel = rightLabel;
            this.leftPane.setEditMode(leftGranularity);
            this.rightPane.setEditMode(rightGranularity);
            // The state is saved before update replaces the text, so navigateTo(PRESERVE) can
            // restore the old position.
            this.leftPane.saveViewState();
            this.rightPane.saveViewState();
            this.diffModel.update(leftLines, rightLines, editorExtension);
            // Syntax languages follow the labels, which may be null.
            updateLabels();
            this.leftPane.applyColorScheme();
            this.rightPane.applyColorScheme();
            updateDisplay();
            this.refresher.refreshConnectors();
        }
    }

    public final void applyHighlights(@NotNull List results, Map ranges) {
        if (results == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        DiffApplier.applyResults(this.diffModel, results, ranges);
    }

    public final void setFilter(@NotNull DiffCountListener displayFilter) {
        if (displayFilter == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.diffModel.setListener(displayFilter);
    }

    public final LineSource getLeftLines() {
        return new ContentProvider(this);
    }

    public final LineSource getRightLines() {
        return new ViewLinesProvider(this);
    }

    /**
     * Forward is refused when the right pane's granularity is NONE, and backward when the left
     * pane's is; otherwise the result is true only if the active pane has a current diff block.
     * Example: forward with the right pane at NONE gives false whatever is selected.
     */
    public final boolean canMoveToChange(boolean forward) {
        if (forward) {
            if (this.rightPane.getGranularity() == DiffGranularity.NONE) {
                return false;
            }
        } else if (this.leftPane.getGranularity() == DiffGranularity.NONE) {
            return false;
        }
        DiffPanelBase activeSide = (DiffPanelBase) this.focusTracker.getTarget();
        if (activeSide == this.leftPane) {
            if (this.leftPane.getCurrentDiff() != null) {
                return true;
            }
            return false;
        } else if (this.rightPane.getCurrentDiff() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies the active pane's current block across to the other side. If the target pane's
     * granularity is NONE, WrappedRuntimeException is thrown, and the current block must exist. In
     * both branches applyBlock receives the left block first and the right block second, with the
     * peer filling the side that is not active.
     */
    public final void copyChange(boolean toRight) {
        if (toRight) {
            if (this.rightPane.getGranularity() == DiffGranularity.NONE) {
                throw new WrappedRuntimeException();
            }
        } else if (this.leftPane.getGranularity() == DiffGranularity.NONE) {
            throw new WrappedRuntimeException();
        }
        DiffPanelBase activeSide = (DiffPanelBase) this.focusTracker.getTarget();
        if (activeSide == this.leftPane) {
            LinkedBlockKey current = (LinkedBlockKey) GuiUtils.requireNotNull(this.leftPane.getCurrentDiff());
            applyBlock(current, current.getPeer(), toRight);
            return;
        }
        GuiUtils.assertTrue(activeSide == this.rightPane);
        LinkedBlockKey current = (LinkedBlockKey) GuiUtils.requireNotNull(this.rightPane.getCurrentDiff());
        applyBlock(current.getPeer(), current, toRight);
    }

    /**
     * Delegates to the merge handler, the same one that receives clicks on the split canvas.
     */
    public final void applyBlock(@NotNull LinkedBlockKey leftBlock, @NotNull LinkedBlockKey rightBlock, boolean toRight) {
        if (leftBlock == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (rightBlock == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            this.mergeController.onButtonClick(leftBlock, rightBlock, toRight);
        }
    }

    public final void addActionListener(@NotNull Refreshable3 actionListener) {
        if (actionListener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.actionListeners.add(actionListener);
    }

    public final void setEditable(boolean editable) {
        this.leftPane.setEditable(editable);
        this.rightPane.setEditable(editable);
    }

    /**
     * Walks the right side's block list and reports each line with a 1-based line number. For
     * inserted right blocks, the right lines go through onLineRemoved; for deleted ones, the
     * peer's left lines go through onLineInserted. Same and modified blocks pair their lines by
     * offset up to the longer side, and the shorter side gets a null label and number -1.
     */
    public final void visitLines(@NotNull LineChangeListener lineChangeListener) {
        if (lineChangeListener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        DiffPositionIndex model = this.leftPane.getModel();
        DiffPositionIndex model2 = this.rightPane.getModel();
        Iterator it = this.diffModel.getRightText().iterator();
        while (it.hasNext()) {
            LinkedBlockKey block = (LinkedBlockKey) it.next();
            LinkedBlockKey peer = block.getPeer();
            LineChangeKind kind = (LineChangeKind) block.getKind();
            if (kind.isInserted()) {
                int start = ((Integer) model2.getStart(block)).intValue();
                int end = ((Integer) model2.getEnd(block)).intValue();
                for (int i = start; i < end; i++) {
                    lineChangeListener.onLineRemoved(this.rightPane.getLabel(i), i + 1);
                }
            } else if (kind.isDeleted()) {
                int start = ((Integer) model.getStart(peer)).intValue();
                int end = ((Integer) model.getEnd(peer)).intValue();
                for (int i = start; i < end; i++) {
                    lineChangeListener.onLineInserted(this.leftPane.getLabel(i), i + 1);
                }
            } else {
                GuiUtils.assertTrue(kind.isSame() || kind.isModified());
                int leftStart = ((Integer) model.getStart(peer)).intValue();
                int leftEnd = ((Integer) model.getEnd(peer)).intValue();
                int rightStart = ((Integer) model2.getStart(block)).intValue();
                int rightEnd = ((Integer) model2.getEnd(block)).intValue();
                int max = Math.max(leftEnd - leftStart, rightEnd - rightStart);
                for (int offset = 0; offset < max; offset++) {
                    int leftIndex = leftStart + offset;
                    int rightIndex = rightStart + offset;
                    String label = leftIndex < leftEnd ? this.leftPane.getLabel(leftIndex) : null;
                    String label2 = rightIndex < rightEnd ? this.rightPane.getLabel(rightIndex) : null;
                    int leftNumber = leftIndex < leftEnd ? leftIndex + 1 : -1;
                    int rightNumber = rightIndex < rightEnd ? rightIndex + 1 : -1;
                    // Same blocks are reported through onRangeInserted, and modified blocks
                    // through onRangeRemoved.
                    if (kind.isSame()) {
                        lineChangeListener.onRangeInserted(label, label2, leftNumber, rightNumber);
                    } else {
                        lineChangeListener.onRangeRemoved(label, label2, leftNumber, rightNumber);
                    }
                }
            }
        }
    }

    @NotNull
    public final ColorScheme getPalette() {
        ColorScheme colorScheme = this.palette;
        if (colorScheme == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return colorScheme;
    }

    /**
     * The result can be null, as the annotation says; ViewResizeListener checks for null as well.
     */
    @Nullable
    public final DiffCanvas getSplitComposite() {
        return (DiffCanvas) this.container.getSecondaryControl();
    }

    public final void addLeftHighlight(TokensListener highlight) {
        this.leftPane.addListener(highlight);
    }

    public final void addRightHighlight(TokensListener highlight) {
        this.rightPane.addListener(highlight);
    }

    public final int getTabs() {
        return this.leftPane.getTabs();
    }

    public final LabelProvider2 getLeftDocument() {
        return this.leftPane;
    }

    public final LabelProvider2 getRightDocument() {
        return this.rightPane;
    }

    /**
     * A null label clears the syntax language; otherwise the host's layout maps the file name to a
     * language name.
     */
    private void updateLabels() {
        this.leftPane.setSyntaxLanguage(this.leftLabel != null ? this.resources.getNameForFile(this.leftLabel) : null);
        this.rightPane.setSyntaxLanguage(this.rightLabel != null ? this.resources.getNameForFile(this.rightLabel) : null);
    }

    /**
     * Selects the first non-identical block of the left side when going forward, or the last one
     * when going back, and returns whether a block was selected. Returns false if the left model
     * is empty, if every block is identical, or if the block found has neither a previous nor a
     * next neighbour.
     */
    private boolean selectChange(boolean forward, boolean focus) {
        DiffPositionIndex model = this.leftPane.getModel();
        if (model.isEmpty()) {
            return false;
        }
        LinkedBlockKey target = null;
        if (forward) {
            Iterator it = this.diffModel.getLeftText().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                LinkedBlockKey candidate = (LinkedBlockKey) it.next();
                if (!((LineChangeKind) candidate.getKind()).isSame()) {
                    target = candidate;
                    break;
                }
            }
        } else {
            Iterator reverseIterator = this.diffModel.getLeftText().reverseIterator();
            while (true) {
                if (!reverseIterator.hasNext()) {
                    break;
                }
                LinkedBlockKey candidate = (LinkedBlockKey) reverseIterator.next();
                if (!((LineChangeKind) candidate.getKind()).isSame()) {
                    target = candidate;
                    break;
                }
            }
        }
        if (target == null) {
            return false;
        }
        if (target.previous() == null && target.next() == null) {
            return false;
        }
        DiffPanelBase leading = activateBlock(this.leftPane, target);
        // When focus is requested and keyboard focus is in the active pane's text, focus moves to
        // the leading pane. Otherwise only the tracker is switched, so keyboard focus elsewhere is
        // left alone.
        if (focus) {
            DiffPanelBase activeSide = (DiffPanelBase) this.focusTracker.getTarget();
            if (activeSide != leading) {
                if (activeSide.getTextWidget().isFocusControl()) {
                    leading.requestFocus();
                } else {
                    this.focusTracker.setTarget(leading);
                }
            }
        }
        return true;
    }

    /**
     * Selects the block in one pane and its peer in the other, and returns the leading pane. The
     * side whose block has more lines leads, and on a tie primary keeps the lead. Example: a
     * 2-line left block whose right peer has 5 lines makes the right pane lead.
     */
    private DiffPanelBase activateBlock(DiffPanelBase primary, LinkedBlockKey block) {
        LinkedBlockKey peer = block.getPeer();
        DiffPanelBase other = primary == this.leftPane ? this.rightPane : this.leftPane;
        if (primary.getModel().getSize(block) < other.getModel().getSize(peer)) {
            // the side with the larger block leads
            DiffPanelBase previousPrimary = primary;
            LinkedBlockKey previousBlock = block;
            primary = other;
            block = peer;
            other = previousPrimary;
            peer = previousBlock;
        }
        primary.selectDiff(block);
        // With the container visible, the leading pane is aligned and the peer's range is selected
        // as text in the other pane; otherwise the peer is only marked with selectDiff.
        if (this.container.isVisible()) {
            this.updater.alignBlock(primary);
            if (other == null) {
                throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
            }
            if (peer == null) {
                throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
            }
            DiffPositionIndex model = other.getModel();
            Integer start = (Integer) model.getStart(peer);
            Integer end = (Integer) model.getEnd(peer);
            // A peer with no recorded range leaves the other pane's selection unchanged.
            if (!(start == null || end == null)) {
                // The index holds lines; the selection takes offsets.
                int lineCount = other.size();
                other.setSelection(start.intValue() < lineCount ? other.getLineStartOffset(start.intValue()) : other.getTextWidget().getCharCount(), end.intValue() < lineCount ? other.getLineStartOffset(end.intValue()) : other.getTextWidget().getCharCount());
            }
        } else {
            other.selectDiff(peer);
        }
        return primary;
    }

    /**
     * Re-annotates both panes from the current block lists; it runs after content, font, colour,
     * layout and resize changes.
     */
    final void updateDisplay() {
        this.leftPane.addLineAnnotations(this.diffModel.getLeftText(), this.leftFilter);
        this.rightPane.addLineAnnotations(this.diffModel.getRightText(), this.rightFilter);
    }

    @Override
    public final MergeTextView getView() {
        return getActiveSide();
    }

    /**
     * Calls each listener added through addListener, in the order they were registered.
     */
    final void fireViewChanged() {
        for (ControllerListener listener : (List<ControllerListener>) this.changeListeners) {
            listener.onControllerChanged(this);
        }
    }

    /**
     * Rebuilds scroll synchronization from a snapshot of the left block list.
     */
    final void applyLeftBlocks() {
        ItemPairIterator snapshot = new ItemPairIterator(this.diffModel.getLeftText());
        this.updater.rebuild(snapshot);
    }

    /**
     * TO_FIRST_CHANGE and TO_LAST_CHANGE select a change through selectChange and fall back to
     * position 0 when none gets selected. PRESERVE restores both panes' saved state and aligns on
     * the right pane, or else falls back to position 0. Any other placement goes to position 0.
     */
    final void navigateTo(@NotNull CaretPlacement placement, boolean focused) {
        if (placement == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (placement == CaretPlacement.TO_FIRST_CHANGE) {
            if (selectChange(true, focused)) {
                return;
            }
        } else if (placement == CaretPlacement.TO_LAST_CHANGE) {
            if (selectChange(false, focused)) {
                return;
            }
        } else if (placement == CaretPlacement.PRESERVE) {
            // The && skips the right pane's restore once the left pane's restore has failed.
            if (this.leftPane.restoreViewState() && this.rightPane.restoreViewState()) {
                this.updater.alignBlock(this.rightPane);
                return;
            }
            this.container.setPosition(0);
            return;
        }
        this.container.setPosition(0);
    }
}
