/*
 * Orders item indices for SizeDistributor.computeSizes when it hands out leftover pixels. total
 * holds the weight sum and length the available length. So (size+1)*total - weight*length is,
 * scaled by the weight sum, how far one extra pixel would leave an item from its exact share
 * weight*length/total.
 */
package com.miratra.sync.gui;

import java.util.Comparator;
import java.util.List;

import nortania.CompareUtils;

final class SizeSortComparator implements Comparator {
  private boolean equalWeights;
  private List items;
  private int[] sizes;
  private int total;
  private int length;
  private SizeDistributor sizer;

  SizeSortComparator(
    SizeDistributor sizer,
    boolean equalWeights,
    List items,
    int[] sizes,
    int total,
    int length) {
    this.sizer = sizer;
    this.equalWeights = equalWeights;
    this.items = items;
    this.sizes = sizes;
    this.total = total;
    this.length = length;
  }

  @Override
  public final int compare(Object leftValue, Object rightValue) {
    int c;
    final int leftWeight;
    final int rightWeight;
    final int leftIndex = ((Integer) leftValue).intValue();
    final int rightIndex = ((Integer) rightValue).intValue();

    leftWeight = equalWeights ? 1 : sizer.checkedWeight(items.get(leftIndex));
    rightWeight = equalWeights ? 1 : sizer.checkedWeight(items.get(rightIndex));

    // A smaller distance comes first; for weights 1 and 1 summing to 2, length 197 and size 98,
    // both distances are |99*2 - 197| = 1.
    if ((c = CompareUtils.compareInts(
      Math.abs((sizes[leftIndex] + 1) * total - leftWeight * length),
      Math.abs((sizes[rightIndex] + 1) * total - rightWeight * length))) != 0) {
      return c;
    }

    // Next, a larger weight comes first.
    if ((c = -CompareUtils.compareInts(leftWeight, rightWeight)) != 0) {
      return c;
    }

    // The higher index comes first, so no two distinct indices ever compare equal.
    return -CompareUtils.compareInts(leftIndex, rightIndex);
  }
}
