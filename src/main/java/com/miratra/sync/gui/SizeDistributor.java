/*
 * Shares a length among an ordered list of items separated by fixed spacing, using per-item
 * minimum sizes and non-negative weights supplied by subclasses. getTotalSize sums the minimums
 * plus the gaps. computeSizes gives each item at least its minimum, spreads the rest by weight,
 * and hands the pixels lost to integer division to the items closest to their share. adjustSizes
 * moves space across one divider and writes the results back through setSize.
 */
package com.miratra.sync.gui;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import nortania.GuiUtils;

public abstract class SizeDistributor {
  private final int spacing;

  protected abstract List getItems();

  protected abstract int getSize(Object item);

  protected abstract int getWeight(Object item);

  protected abstract void setSize(Object item, int size);

  protected SizeDistributor(final int spacing) {
    this.spacing = spacing;
    GuiUtils.assertTrue(spacing > 0);
  }

  public final int getTotalSize() {
    final List items;
    items = getItems();
    if (items.isEmpty()) {
      return 0;
    }

    int res;
    res = 0;
    for (final Iterator it = items.iterator(); it.hasNext();) {
      res += getSize(it.next());
    }

    // n items have n-1 gaps; for example, minimums 100 and 50 with spacing 3 give 153.
    res += (items.size() - 1) * spacing;
    return res;
  }

  public final int[] computeSizes(final int total) {
    final List items;
    final int sizeSum;
    final int availableSize;
    final int remainingSize;
    items = getItems();
    if (items.isEmpty()) {
      return new int[0];
    }

    final int[] sizes;
    sizes = getMinSizes(items);
    sizeSum = sumOf(sizes);
    // Never less than the sum of minimums, so a total that is too small yields the minimums
    // unchanged and the items overflow.
    availableSize = Math.max(sizeSum, total - (sizes.length - 1) * spacing);
    remainingSize = availableSize - sizeSum;
    GuiUtils.assertTrue(remainingSize >= 0);

    if (remainingSize == 0) {
      return sizes;
    }

    boolean equalWeights;
    int weightSum;
    weightSum = 0;
    for (final Iterator it = items.iterator(); it.hasNext();) {
      final Object item;
      item = it.next();
      weightSum += checkedWeight(item);
    }
    // If all weights are 0, every item is treated as weight 1.
    if ((equalWeights = (weightSum == 0))) {
      weightSum = items.size();
    }

    final int[] targetSizes;
    targetSizes = new int[sizes.length];
    int remainingSize2;
    remainingSize2 = availableSize;
    int targetSum;
    // Each pass gives items their weighted share of remainingSize2, raising any share below the
    // item's minimum. If the sum overshoots, the overshoot is taken off remainingSize2 and the
    // pass repeats, shrinking the shares of the other items. For example, with 197 available,
    // minimums 50 and 30 and equal weights, the shares are 98 each and the sum is 196, so the loop
    // stops with 1 pixel left over.
    do {
      targetSum = 0;
      for (int i = 0; i < sizes.length; i++) {
        final Object item;
        item = items.get(i);

        final int weight;
        final int targetSize;
        final int minSize;
        weight = equalWeights ? 1 : checkedWeight(item);
        targetSize = (weight * remainingSize2) / weightSum;
        minSize = sizes[i];
        if (targetSize > minSize) {
          targetSizes[i] = targetSize;
        } else {
          targetSizes[i] = minSize;
        }
        targetSum += targetSizes[i];
      }

      if (targetSum == availableSize) {
        return targetSizes;
      }

      if (targetSum < availableSize) {
        break;
      }

      remainingSize2 -= targetSum - availableSize;
    } while (remainingSize2 > 0);

    int extraSpace;
    extraSpace = availableSize - targetSum;
    // These assertions require 0 < extraSpace < item count, so each of the first extraSpace items
    // in the sorted order gets exactly one extra pixel.
    GuiUtils.assertTrue(extraSpace > 0);
    GuiUtils.assertTrue(extraSpace < items.size());

    final Integer[] indexSort;
    indexSort = new Integer[targetSizes.length];
    for (int i = 0; i < indexSort.length; i++) {
      indexSort[i] = new Integer(i);
    }
    // Items whose size plus one lies closest to their exact share come first; ties go to the
    // larger weight, then the higher index. In the 197 example both items tie, so index 1 gets the
    // pixel: 98 and 99.
    Arrays.sort(
      indexSort,
      new SizeSortComparator(this, equalWeights, items, targetSizes, weightSum, availableSize));
    for (int i = 0; i < extraSpace; i++) {
      targetSizes[indexSort[i].intValue()]++;
    }

    GuiUtils.assertTrue(sumOf(targetSizes) == availableSize);
    return targetSizes;
  }

  /**
   * A positive delta takes space from the items after the divider, nearest first, down to their
   * minimums, and gives all of it to item sashIndex. A negative delta takes from sashIndex back to
   * 0 and gives to sashIndex+1. Any part that cannot be taken is dropped. For example, sizes 100,
   * 50, 50 with minimums of 40 and delta +15 at divider 0 give 115, 40, 45.
   */
  public final int[] adjustSizes(final int sashIndex, int sashDelta, final int[] currentSizes) {
    final List items;
    final int[] minSizes;
    GuiUtils.assertTrue(currentSizes.length > 1);
    GuiUtils.assertTrue(sashIndex >= 0);
    GuiUtils.assertTrue(sashIndex < currentSizes.length - 1);
    items = getItems();
    minSizes = getMinSizes(items);
    if (sashDelta > 0) {
      int i;
      for (i = sashIndex + 1; (sashDelta > 0) && (i < currentSizes.length); i++) {
        final int stealSize;
        stealSize = Math.min(currentSizes[i] - minSizes[i], sashDelta);
        if (stealSize > 0) {
          currentSizes[i] -= stealSize;
          currentSizes[sashIndex] += stealSize;
          sashDelta -= stealSize;
        }
      }
    } else {
      if (sashDelta < 0) {
        int i;
        int stealSize;
        stealSize = -sashDelta;
        for (i = sashIndex; (stealSize > 0) && (i >= 0); i--) {
          final int sizeDec;
          sizeDec = Math.min(
            currentSizes[i] - minSizes[i],
            stealSize);
          if (sizeDec > 0) {
            currentSizes[i] -= sizeDec;
            currentSizes[sashIndex + 1] += sizeDec;
            stealSize -= sizeDec;
          }
        }
      }
    }

    // Every size is written back, changed or not, and each must be positive.
    for (int i = 0; i < currentSizes.length; i++) {
      final Object item;
      int sizeValue;
      item = items.get(i);
      GuiUtils.assertTrue((sizeValue = currentSizes[i]) > 0);
      setSize(item, sizeValue);
    }

    return currentSizes;
  }

  /**
   * The subclass's getSize supplies each item's minimum.
   */
  private int[] getMinSizes(final List items) {
    final int[] sizes;
    sizes = new int[items.size()];
    for (int i = 0; i < sizes.length; i++) {
      sizes[i] = getSize(items.get(i));
    }

    return sizes;
  }

  private static int sumOf(final int[] sizes) {
    int sum;
    // Asserts the array is non-empty; callers return early for empty lists.
    GuiUtils.assertTrue(sizes.length > 0);
    sum = 0;
    for (final int size : sizes) {
      sum += size;
    }

    return sum;
  }

  /**
   * Asserts the weight is non-negative; SizeSortComparator uses this too.
   */
  final int checkedWeight(final Object item) {
    final int weight;
    GuiUtils.assertTrueWithMessage(
      (weight = getWeight(item)) >= 0,
      "weight must be >= 0");
    return weight;
  }
}
