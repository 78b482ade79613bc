/*
 * Keeps a fixed set of named panels and rebuilds SWT sashes and tab folders from a LayoutGroup
 * tree whenever the layout changes. All panels must be added with addDockable before the first
 * setLayout, and that tree must name exactly those panels. applyLayout moves every panel control
 * into the hidden holder, disposes the old widgets, builds new ones with LayoutBuilder and orders
 * each folder's tab list with TabOrderUpdater. Maximizing applies a one-item tree while layout
 * keeps the full tree. Before a tree is edited, unmaximize copies the sash weights and selected
 * tabs on screen back into it, so the user's sizes survive the rebuild.
 */
package com.miratra.sync.gui;

import static nortania.CompareUtils.nullSafeEquals;
import static nortania.GuiUtils.assertTrue;
import static nortania.GuiUtils.requireNotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nortania.AppLogger;
import nortania.GroupNode;
import nortania.LayoutChild;
import nortania.LayoutGroup;
import nortania.LayoutItem;
import nortania.LogManager;
import nortania.MergeLayout;
import nortania.DebugUtils;
import nortania.TabFolder2;
import nortania.TabItem2;
import nortania.WrappedRuntimeException;

public final class DockLayoutManager {
    private static final AppLogger LOG;
    /**
     * Maps panel name to DockItem. Only addDockable fills it, and its key set must equal the ids
     * of any tree passed to setLayout.
     */
    final Map dockControls;
    private final List pendingItems;
    /**
     * Maps each folder and nested sash to the node of the current tree it shows: a folder maps to
     * its GroupNode, a sash to its LayoutGroup, and the root sash has no entry. LayoutBuilder
     * refills it on every rebuild, and dropItem uses it to find the group of the folder a tab was
     * dropped on.
     */
    final Map compositeParts;
    final DragController dropHandler;
    final SashComposite rootFolder;
    /**
     * Invisible child of the root sash that owns panel controls while no folder does.
     * disposeChildren skips it, so those controls outlive every rebuild. The border flag set to
     * true below is copied into each DockItem wrapper and checked by LayoutBuilder.
     */
    final Composite hiddenHolder;
    private LayoutGroup layout;
    /**
     * Name of the panel shown alone, or null while the full tree is shown.
     */
    String maximizedKey;
    /**
     * Height of the tallest header control, measured when the first layout is set; new folders use
     * it only when it is greater than zero.
     */
    int headerHeight;

    public DockLayoutManager(@NotNull final Composite parent) {
        super();
        this.dockControls = new HashMap();
        this.pendingItems = new ArrayList();
        this.compositeParts = new HashMap();
        this.rootFolder = createRootFolder(false, parent);
        this.dropHandler = new DragController(this);
        this.hiddenHolder = new Composite(this.rootFolder, 0);
        this.hiddenHolder.setVisible(false);
        this.hiddenHolder.setData("miratra.border", Boolean.valueOf(true));
    }

    public final Composite getRootFolder() {
        return this.rootFolder;
    }

    @NotNull
    public final LayoutGroup getLayout() {
        return this.layout;
    }

    /**
     * Passing the current instance does nothing, so changes made in place to the current tree need
     * relayout, not setLayout. Header heights are measured only before the first layout, when all
     * panels already exist.
     */
    public final void setLayout(@NotNull final LayoutGroup newLayout) {
        assertTrue(this.matchesLayout(newLayout));
        if (this.layout == newLayout) {
            return;
        } else {
            if (this.layout == null) {
                this.updateHeaderHeight();
            }
            this.layout = newLayout;
            this.relayout();
        }
    }

    /**
     * Allowed only before any layout is set, and only with a single-word name not yet used. The
     * panel's controls are created at once under the hidden holder.
     */
    public final void addDockable(@NotNull final OptionPanel panel) {
        assertTrue(this.layout == null);
        final String name;
        assertTrue(MergeLayout.isSingleWord(name = panel.getName()));
        assertTrue(!this.dockControls.containsKey(name));
        panel.setOwner(this);
        this.dockControls.put(name, new DockItem(this, panel, this.hiddenHolder));
    }

    /**
     * Whether the panel with the id is shown: its tab is the selected one of a folder of the
     * current layout.
     */
    final boolean isActive(@NotNull final String id) {
        final DockItem dockItem = (DockItem) this.dockControls.get(id);
        return dockItem != null && dockItem.tabItem != null && !dockItem.tabItem.isDisposed()
                && dockItem.folder.getSelection() == dockItem.tabItem;
    }

    /**
     * Compares the candidate's collected ids with the registered names as sets, so nesting and
     * order don't matter. Example: panels {a, b} match any tree naming exactly a and b; a missing,
     * extra or unknown id gives false, and so does null.
     */
    public final boolean matchesLayout(final LayoutGroup candidate) {
        if (candidate == null) {
            return false;
        } else {
            final Set ids = new HashSet();
            candidate.collectIds(ids);
            return ids.equals(this.dockControls.keySet());
        }
    }

    /**
     * Copies the current sash weights and selected tabs of the whole widget tree back into the
     * layout, leaving maximizedKey as it is. Before the first layout there is nothing to copy.
     */
    public final void unmaximize() {
        if (this.layout == null) {
            return;
        }
        layoutRecursive(this.rootFolder, null);
    }

    /**
     * TabHideHandler calls this when a tab's close button is pressed. For an available panel whose
     * item is expanding, it saves the weights, marks the item not expanding and rebuilds.
     * Unavailable or already non-expanding panels are left alone.
     */
    void maximize(boolean force, String id) {
        DockItem dockItem = (DockItem) requireNotNull(this.dockControls.get(id));
        if (!dockItem.item.isAvailable()) {
            return;
        } else {
            LayoutItem layoutItem = (LayoutItem) requireNotNull(dockItem.layoutItem);
            if (!layoutItem.isExpanding()) {
                return ;
            } else {
                unmaximize();
                layoutItem.setExpanding(false);
                this.relayout();
                return ;
            }
        }
    }

    public final boolean focusItem(final @NotNull String id) {

        // While a panel is maximized, focusing another one swaps which panel is maximized and
        // returns true; focusing the maximized one returns false.
        if (this.maximizedKey != null) {
            if (nullSafeEquals(this.maximizedKey, id)) {
                return false;
            } else {
                this.setMaximizedKey(id);
                return true;
            }
        } else {
            // Weights are saved and the tree rebuilt only if the item was not expanding or not its
            // group's selected id. The panel is detached in both cases, and the return value says
            // whether a rebuild happened.
            LayoutItem layoutItem = (LayoutItem) requireNotNull(((DockItem) requireNotNull(this.dockControls.get(id))).layoutItem);
            GroupNode group = layoutItem.getGroup();
            final boolean changed;
            if ((!layoutItem.isExpanding() || !nullSafeEquals(id, group.getSelectedId()))) {
                this.layoutRecursive(this.rootFolder, null);
                layoutItem.setExpanding(true);
                group.setSelectedId(id);
                this.relayout();
                changed = true;
            } else {
                changed = false;
            }
            DockItem dockItem = (DockItem) this.dockControls.get(id);
            dockItem.detach();
            return changed;
        }
    }


    public final boolean isMaximized() {
        if (this.maximizedKey != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Direction is 0 for a drop onto a folder; otherwise its sign gives the side and ±1 means
     * horizontal. Example: -1 puts the dragged panel side by side before (left of) the relative
     * group, and 2 puts it stacked after (below) it.
     */
    final void dropItem(
            @NotNull final TabItem2 draggedItem, @NotNull final Composite target,
            final @Nullable TabFolder2 relativeFolder, final int direction) {
        LOG.info("dropping " + draggedItem + " to " + target + " relative to " + relativeFolder + " " + direction);
        LOG.info("current layout: " + MergeLayout.serialize(this.layout));
        final String draggedKey;
        // A dragged tab's control is a panel's content control, so this maps it back to the panel
        // name.
        if ((draggedKey = this.findKeyForControl(draggedItem.getControl())) == null) {
            throw new WrappedRuntimeException("unexpected dragged item " + DebugUtils.toDebugString(draggedItem));
        } else {
            LayoutItem draggedLayoutItem;
            // Dropped onto a folder: the item leaves its old group, joins the folder's group and
            // becomes its selected tab.
            if (target instanceof TabFolder2) {
                assertTrue(relativeFolder == null);
                assertTrue(direction == 0);
                // Saving the on-screen weights first makes the edit start from the sizes the user
                // sees.
                this.unmaximize();
                draggedLayoutItem = MergeLayout.findItem(draggedKey, this.layout);
                assertTrue(draggedLayoutItem.isExpanding());
                draggedLayoutItem.getGroup().removeItem(draggedLayoutItem);
                final LayoutChild part;
                assertTrue((part = (LayoutChild) this.compositeParts.get(target)) instanceof GroupNode);
                final GroupNode targetGroup;
                (targetGroup = (GroupNode) part).addItem(draggedLayoutItem);
                targetGroup.setSelectedId(draggedKey);
            } else {
                if (!(target instanceof SashComposite)) {
                    throw new WrappedRuntimeException("unsupported composite " + target);
                }

                if (relativeFolder == null) {
                    throw new WrappedRuntimeException("expected relativeToTabFolder");
                }

                final String relativeKey;
                // The relative folder's first tab is enough to name the panel whose group the new
                // group is placed next to.
                if ((relativeKey = this.findKeyForControl(relativeFolder.getItem(0).getControl())) == null) {
                    throw new WrappedRuntimeException("unexpected relativeToTabFolder " + relativeFolder);
                }

                // Example: a direction of -2 gives horizontal false and offset 0, so the new group
                // goes before (above) the relative group in a vertical split.
                final boolean horizontal = Math.abs(direction) == 1;
                final int offset = direction < 0 ? 0 : 1;
                this.unmaximize();
                LayoutItem relativeItem = MergeLayout.findItem(relativeKey, this.layout);
                assertTrue(relativeItem.isExpanding());
                final GroupNode relativeGroup = relativeItem.getGroup();
                draggedLayoutItem = MergeLayout.findItem(draggedKey, this.layout);
                assertTrue(draggedLayoutItem.isExpanding());
                draggedLayoutItem.getGroup().removeItem(draggedLayoutItem);
                GroupNode newGroup;
                LayoutGroup parentGroup;
                final int index = (parentGroup = relativeGroup.getParent()).indexOfChild(relativeGroup);
                // When the parent splits the other way, a fresh split group takes the relative
                // group's old index and holds it. Offset 0 or 1 then puts the new group first or
                // second inside it.
                if (parentGroup.isHorizontal() != horizontal) {
                    // wrap the relative group into a new group with the other orientation
                    parentGroup.removeChild(relativeGroup);
                    LayoutGroup splitGroup;
                    (splitGroup = new LayoutGroup()).addItemGroup(relativeGroup);
                    parentGroup.insertGroup(index, splitGroup);
                    (newGroup = new GroupNode()).addItem(draggedLayoutItem);
                    splitGroup.insertItemGroup(offset, newGroup);
                } else {
                    (newGroup = new GroupNode()).addItem(draggedLayoutItem);
                    // Same orientation: the new group becomes a sibling right before or after the
                    // relative group. Example: index 2 with offset 1 inserts it at 3.
                    parentGroup.insertItemGroup(index + offset, newGroup);
                }
            }

            this.layout.simplify();
            LOG.info("new layout: " + MergeLayout.serialize(this.layout));
            this.relayout();
        }
    }

    /**
     * Maximizing applies a throwaway one-item tree without replacing layout, so clearing the key
     * can rebuild the full tree with relayout. Until then only the maximized panel's layoutItem
     * points into the throwaway tree. The key is stored after applyLayout, so it stays as it was
     * if that throws.
     */
    final void setMaximizedKey(@Nullable final String key) {
        if (nullSafeEquals(this.maximizedKey, key)) {
            return;
        } else {
            if (key != null) {
                requireNotNull(this.dockControls.get(key));
                final LayoutGroup singleLayout;
                (singleLayout = new LayoutGroup()).addItem(key, 0, 0, true);
                this.applyLayout(singleLayout);
                this.maximizedKey = key;
            } else {
                this.maximizedKey = null;
                this.relayout();
            }
        }
    }

    /**
     * Takes the largest preferred height among all header controls, or zero when no panel has a
     * header, and then lays out the shell again.
     */
    private void updateHeaderHeight() {
        this.headerHeight = 0;
        final Iterator iterator = this.dockControls.values().iterator();

        while (iterator.hasNext()) {
            DockItem dockItem;
            if ((dockItem = (DockItem) iterator.next()).headerControl != null) {
                this.headerHeight = Math.max(this.headerHeight, ControlMetrics.computeSize(dockItem.headerControl).y);
            }
        }
        this.rootFolder.getShell().layout();
    }

    private void relayout() {
        this.applyLayout(this.layout);
    }

    /**
     * OwnerBinder runs on the tree as given, so each layoutItem points into the tree callers edit.
     * The widgets are built from normalize's result, and compositeParts still maps to nodes of the
     * given tree. Redraw stays off during the rebuild and is switched back on even if it fails.
     */
    private void applyLayout(@NotNull final LayoutGroup layoutGroup) {
        LOG.info("layout: " + MergeLayout.serialize(layoutGroup));
        layoutGroup.traverse(new OwnerBinder(this));
        this.rootFolder.setRedraw(false);

        try {
            // Panel controls must move to the hidden holder before disposeChildren; disposing a
            // folder in SWT also disposes its children, and the panels would be lost.
            this.detachControls();
            this.disposeChildren();
            final LayoutGroup normalized = MergeLayout.normalize(layoutGroup);
            this.compositeParts.clear();
            final HashMap foldersByNode = new HashMap();
            final HashMap sashesByGroup;
            (sashesByGroup = new HashMap()).put(normalized, this.rootFolder);
            normalized.traverse(new LayoutBuilder(this, foldersByNode, layoutGroup, sashesByGroup));
            this.rootFolder.layout((Control[]) null, 1);
            normalized.traverse(new TabOrderUpdater(this, foldersByNode));
        } finally {
            this.rootFolder.setRedraw(true);
        }

        this.fireChanged();
    }

    private void detachControls() {
        final Iterator iterator = this.dockControls.values().iterator();

        while (iterator.hasNext()) {
            DockItem dockItem;
            (dockItem = (DockItem) iterator.next()).reparent(this.hiddenHolder);
        }
    }

    /**
     * Disposes every root child except the hidden holder; the folders' dispose listeners then
     * unregister each panel's title updater.
     */
    private void disposeChildren() {
        final Control[] children;
        final int count = (children = this.rootFolder.getChildren()).length;

        for (int i = 0; i < count; ++i) {
            Control child;
            if ((child = children[i]) != this.hiddenHolder) {
                child.dispose();
            }
        }

    }

    /**
     * Walks the visible widget tree depth-first and writes it back into the layout. Each panel in
     * a folder gets the sash weight along the split axis and the sash's whole extent across it,
     * and each folder's selected tab becomes its group's selected id. A non-null onlyChild limits
     * the weight copy to that child, but every selection is still recorded.
     */
    private void layoutRecursive(
            @NotNull final SashComposite sash, @Nullable final Control onlyChild) {

        sash.moveFirstSash();
        final Point size = sash.getSize();
        // 256 is the bit createRootFolder sets for a horizontal sash. Example: a horizontal sash
        // 300 pixels high, with a child of weight 40, gives that child's items weightX 40 and
        // weightY 300; a negative size counts as 0.
        final boolean horizontal = (sash.getOrientation() & 256) != 0;
        final int extent = Math.max(0, horizontal ? size.y : size.x);
        final Control[] children;
        final int count = (children = sash.getChildren()).length;

        for (int i = 0; i < count; ++i) {
            final Control child;
            if ((child = children[i]).getVisible()) {
                Set items;
                if ((onlyChild == null || child == onlyChild) && (items = this.findDockedItems(child)).size() > 0) {
                    final int weight = sash.getWeight(child);
                    final Iterator iterator = items.iterator();

                    while (iterator.hasNext()) {
                        final LayoutItem layoutItem;
                        if (horizontal) {
                            (layoutItem = (LayoutItem) iterator.next()).setWeightX(weight);
                            layoutItem.setWeightY(extent);
                        } else {
                            (layoutItem = (LayoutItem) iterator.next()).setWeightX(extent);
                            layoutItem.setWeightY(weight);
                        }
                    }
                }

                if (child instanceof SashComposite) {
                    this.layoutRecursive((SashComposite) child, onlyChild);
                } else if (child instanceof TabFolder2) {
                    // Every visible folder must have a selected tab that belongs to a DockItem;
                    // otherwise requireNotNull or findControlForItem throws.
                    final TabFolder2 folder;
                    final DockItem dockItem;
                    (dockItem = this.findControlForItem((TabItem2) requireNotNull((folder = (TabFolder2) child).getSelection()))).layoutItem.getGroup().setSelectedId(dockItem.layoutItem.getId());
                }
            }
        }

    }

    /**
     * Non-folders give an empty set. For a folder, it returns the layout items of all attached
     * panels in that folder, as an unmodifiable set.
     */
    @NotNull
    private Set findDockedItems(@NotNull final Control control) {
        if (!(control instanceof TabFolder2)) {
            return Collections.emptySet();
        } else {
            Set items = null;
            final Iterator iterator = this.dockControls.entrySet().iterator();

            DockItem dockItem;
            while (iterator.hasNext()) {
                if ((dockItem = (DockItem) ((Map.Entry) iterator.next()).getValue()).tabItem != null && dockItem.getFolder() == control) {
                    if (items == null) {
                        items = new HashSet();
                    }

                    items.add(dockItem.layoutItem);
                }
            }

            return items != null ? Collections.unmodifiableSet(items) : Collections.emptySet();
        }
    }

    /**
     * Linear search by identity; a tab without a DockItem throws instead of returning null.
     */
    private DockItem findControlForItem(@NotNull final TabItem2 tabItem) {
        final Iterator iterator = this.dockControls.entrySet().iterator();

        DockItem dockItem;
        while (iterator.hasNext()) {
            if ((dockItem = (DockItem) ((Map.Entry) iterator.next()).getValue()).tabItem != null && dockItem.tabItem == tabItem) {
                return dockItem;
            }
        }

        throw new WrappedRuntimeException("no dockControl for item " + tabItem.getText());
    }

    /**
     * 256 or 512 sets the orientation that layoutRecursive reads back; LayoutBuilder also uses
     * this for every nested sash.
     */
    static SashComposite createRootFolder(boolean horizontal, Composite parent) {
        return new SashComposite(parent, (horizontal ? 256 : 512) | 0x10000);
    }

    final void fireChanged() {
        for (Object item : this.pendingItems) {
        }
    }

    /**
     * Walks from the control up through its parents until one is a panel's content or header
     * control, so a control nested inside a panel resolves too. Returns null at the top without a
     * match, and rebuilds the map on every call.
     */
    @Nullable
    private String findKeyForControl(@NotNull Control control) {
        final Map keysByControl = this.buildControlKeyMap();

        while (control != null) {
            String key;
            if ((key = (String) keysByControl.get(control)) != null) {
                return key;
            }
            control = control.getParent();
        }

        return null;
    }

    /**
     * Both the content control and the header control, if any, map to the panel's name.
     */
    private Map buildControlKeyMap() {
        final HashMap keysByControl = new HashMap();
        final Iterator iterator = this.dockControls.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry;
            DockItem dockItem = (DockItem) (entry = (Map.Entry) iterator.next()).getValue();
            String key = (String) entry.getKey();
            keysByControl.put(dockItem.contentControl, key);
            if (dockItem.headerControl != null) {
                keysByControl.put(dockItem.headerControl, key);
            }
        }

        return keysByControl;
    }

    static {
        LOG = LogManager.getLogger("q.dockmanager");
    }
}
