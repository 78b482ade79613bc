/*
 * Fetches items from a ListProvider and returns them as a new list sorted in natural order of
 * their provider names, with the class acting as its own comparator.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortedListProvider implements Comparator {
  private final NameProvider keyProvider;
  private final ListProvider listProvider;

  public List getSortedList(Object restrictionWorkerList) {
    List files = this.listProvider.getItems(restrictionWorkerList);
    // Sorting a copy leaves the provider's list unchanged and also works when that list is
    // read-only.
    ArrayList sortedFiles = new ArrayList(files);
    Collections.sort(sortedFiles, this);
    return sortedFiles;
  }

  public SortedListProvider(NameProvider keyProvider, ListProvider listProvider) {
    this.keyProvider = keyProvider;
    this.listProvider = listProvider;
  }

  @Override
  public int compare(Object o1, Object o2) {
    String name1 = this.keyProvider.getName(o1);
    String name2 = this.keyProvider.getName(o2);
    // Items with equal names keep their input order, because Collections.sort is stable.
    return CompareUtils.compareNatural(name1, name2);
  }
}
