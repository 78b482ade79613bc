/*
 * Tree header whose expansion state drives an AnimatedCollapse: each change starts an animation,
 * and setContent passes the content control on.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class AnimatedTree extends TreeExpander {
    private final AnimatedCollapse collapser;

    public AnimatedTree(@NotNull String title, @NotNull Composite parent) {
        super(title, parent);
        // CollapserState reads its expanded state back from this tree's root item.
        this.collapser = new CollapserState(this);
    }

    @Override
    protected final void onExpandChanged(boolean expand) {
        collapser.animateTo(expand);
    }

    public final void setContent(@NotNull Control content) {
        collapser.setContent(content);
    }
}
