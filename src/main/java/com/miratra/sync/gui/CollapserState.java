/*
 * AnimatedCollapse whose expanded state is read live from its owning AnimatedTree.
 */
package com.miratra.sync.gui;

final class CollapserState extends AnimatedCollapse {
    private AnimatedTree owner;

    CollapserState(AnimatedTree owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected final boolean isExpanded() {
        return this.owner.isExpanded();
    }
}
