/*
 * Builds a single-row SWT tree whose root item acts as an expand and collapse header, shown in the
 * widget background color. Key, mouse-up, expand and collapse listeners all end in
 * onExpandChanged, which subclasses implement. The root item's getExpanded value is the only
 * expansion state, and isExpanded reads it directly.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;

public abstract class TreeExpander {
    final Tree tree;
    TreeItem rootItem;

    protected abstract void onExpandChanged(boolean expanded);

    protected TreeExpander(@NotNull String title, @NotNull Composite parent) {
        super();
        // SINGLE with NO_SCROLL keeps the header from selecting several rows or showing scroll
        // bars.
        this.tree = new Tree(parent, SWT.SINGLE | SWT.NO_SCROLL);
        Color background = parent.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
        this.tree.setBackground(background);
        this.rootItem = new TreeItem(this.tree, 0);
        this.rootItem.setText(title);
        ControlMetrics.setupTree(this.tree);
        // Placeholder child, so the root item can be expanded.
        new TreeItem(this.rootItem, 0);
        this.tree.addListener(SWT.KeyDown, new TreeKeyListener(this));
        this.tree.addListener(SWT.MouseUp, new TreeClickListener(this));
        TreeRefreshListener refreshListener = new TreeRefreshListener(this);
        // One listener handles both native expand and collapse events and reports them through a
        // deferred TreeRefreshTask rather than during the event.
        this.tree.addListener(SWT.Expand, refreshListener);
        this.tree.addListener(SWT.Collapse, refreshListener);
    }

    public final Control getControl() {
        return (Control) this.tree;
    }

    public final boolean isExpanded() {
        return rootItem.getExpanded();
    }
}
