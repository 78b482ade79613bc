/*
 * Callbacks from CompareBlockBuilder: the raw change blocks first, then the refined blocks with
 * their per-line diff map.
 */
package nortania;

import java.util.List;
import java.util.Map;

public interface CompareBlockListener {
    void onBlocksChanged(List blocks, CompareBlockBuilder builder);

    void onBlocksMapped(List blocks, Map lineMap, CompareBlockBuilder builder);
}
