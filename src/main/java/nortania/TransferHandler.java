/*
 * Describes how one kind of data takes part in SWT drag and drop. It covers the drag role, drop
 * acceptance, the Transfer type, the allowed operations, and building a payload from a list or a
 * tree node.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.dnd.Transfer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.TriState;

public interface TransferHandler {
    @NotNull
    TriState getDragSource(@NotNull Object data);

    boolean canDrop(@NotNull Object data);

    @NotNull
    Transfer getTransfer();

    @Nullable
    Object createFromList(@NotNull List items);

    @Nullable
    Object createFromNode(@NotNull TreeNode node);

    boolean isEnabled();

    int getOperations();
}
