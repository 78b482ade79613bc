/*
 * Holds registered ChangeListener objects in a list and passes a value to each of them whenever
 * fire is called.
 */
package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ChangeDispatcher {
  private final List listeners;

  public ChangeDispatcher() {
    this.listeners = new ArrayList();
  }

  public final void addListener(final ChangeListener listener) {
    this.listeners.add(listener);
  }

  public final void fire(final Object value) {
    // The copy lets onChanged add or remove listeners without disturbing this loop; because it is
    // a set, a listener added twice is called once, in no fixed order.
    final Set listeners = new HashSet(this.listeners);
    final Iterator iterator = listeners.iterator();
    while (iterator.hasNext()) {
      final ChangeListener listener = (ChangeListener) iterator.next();
      listener.onChanged(value);
    }
  }

  public final void removeListener(final ChangeListener listener) {
    this.listeners.remove(listener);
  }
}
