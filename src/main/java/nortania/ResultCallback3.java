/*
 * Callback through which a comparison task delivers its left and right results, with or without
 * per-side offset maps.
 */
package nortania;

import java.util.List;
import java.util.Map;

public interface ResultCallback3 {
    void onResult(List leftLines, List rightLines, BlockMergeOperation task);

     void onResultWithMaps(List leftLines, List rightLines, Map leftOffsets, Map rightOffsets, BlockMergeOperation task);
}
