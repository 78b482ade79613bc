/*
 * Bridges tree nodes to the view factory for tooltips. Each node is cast to ObjectNode, and only
 * its wrapped value is handed to the handler, so the handler never sees tree nodes. A node with no
 * value gets the title "Unknown node" when filled, and it gets no tooltip handler when one is
 * created.
 */
package nortania;

import com.miratra.sync.gui.SettingsCallback;
import com.miratra.sync.gui.TrackedEventHandler;

import org.jetbrains.annotations.NotNull;

final class NodeActionDispatcher extends TreeViewFactory {
    @NotNull
    private final ViewFactory2 handler;
    @NotNull
    private final Condition2 refresher;

    public NodeActionDispatcher(@NotNull final ViewFactory2 handler, @NotNull final Condition2 refresher) {
        this.handler = handler;
        this.refresher = refresher;
    }

    @Override
    public final void initTooltip(@NotNull final TreeNode node, @NotNull final SettingsCallback callback) {
        this.refresher.test();
        // The cast requires every node in this tree to be an ObjectNode; any other TreeNode type
        // throws ClassCastException here and in the other two methods.
        final Object value = ((ObjectNode)node).getValue();
        if (value != null) {
            final ViewFactory2 handler = this.handler;
        }
    }

    @Override
    public final void fillTooltip(@NotNull final TreeNode node, @NotNull final NodeSelectionAction action, @NotNull final SettingsCallback callback) {
        final Object value = ((ObjectNode)node).getValue();
        if (value == null) {
            callback.setTitle("Unknown node");
            return;
        }
        this.handler.populateView(value, action, callback);
    }

    @Override
    public final TrackedEventHandler createTooltip(@NotNull final TreeNode node, @NotNull final NodeSelectionAction action) {
        final Object value = ((ObjectNode)node).getValue();
        if (value == null) {
            // A valueless node yields null instead of a call to the handler, matching the "Unknown
            // node" title in fillTooltip.
            return null;
        }
        return this.handler.createView(value, action);
    }
}
