package nortania;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A folder of the compared trees: its sub-folders and all its entries.
 */
public interface Node extends NamedNode {
    /**
     * Never null, as the annotation states; an empty list means the folder has no sub-folders.
     */
    @NotNull
    List getSubFolders();

    /**
     * Never null, as the annotation states.
     */
    @NotNull
    List getItems();
}
