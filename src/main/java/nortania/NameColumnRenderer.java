package nortania;

import com.miratra.sync.gui.SettingsCallback;
import com.miratra.sync.gui.TextTruncator;
import org.jetbrains.annotations.NotNull;

final class NameColumnRenderer extends AbstractStringColumn {
    private CompareTree tree;

    NameColumnRenderer(CompareTree tree, String title) {
        super(title);
        this.tree = tree;
        this.attachHandler(TextTruncator.MIDDLE_ELLIPSIS);
    }

    /**
     * Looks up the node's parent folder in an identity map, so only the same instance finds a
     * path; otherwise null.
     */
    private String nameOf(@NotNull FileDiffNode node) {
        return (String) this.tree.entries.get(node.getParent());
    }

    @Override
    protected final String key(Object node) {
        return this.nameOf((FileDiffNode) node);
    }

    @Override
    protected final void fillValue(@NotNull Object node, @NotNull SettingsCallback entity) {
        entity.setTitle(this.nameOf((FileDiffNode) node));
    }
}
