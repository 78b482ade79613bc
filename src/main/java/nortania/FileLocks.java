/*
 * Locks comparison items by both of their files, held in a hash map keyed by File equality.
 * acquire waits on this object's monitor until both files are free, while tryAcquire gives up at
 * once. release removes both files and wakes any waiters.
 */
package nortania;

import java.io.File;
import java.util.Map;

public final class FileLocks {
  private final Map entries;

  public FileLocks() {
    entries = new StrategyHashMap(HashingEquivalence.EQUALS);
  }

  public final synchronized boolean tryAcquire(final FileDiffNode pathRelation) {
    if(isRegistered(pathRelation.getLeftFile()) || isRegistered(pathRelation.getRightFile())) {
      return false;
    }

    acquire(pathRelation);

    return true;
  }

  // Blocks until neither the left nor the right file is locked by someone else.
  public final synchronized void acquire(final FileDiffNode item) {
    while(isRegistered(item.getLeftFile()) || isRegistered(item.getRightFile())) {
      try {
        // wait releases the monitor until unregister calls notifyAll; an interrupt is swallowed
        // and the loop checks again.
        wait();
      } catch(final InterruptedException e) {
      }
    }

    register(item.getLeftFile());
    register(item.getRightFile());
  }

  public final synchronized void release(final FileDiffNode item) {
    try {
      unregister(item.getLeftFile());
    } finally {
      // The finally block frees the right file even if freeing the left one throws.
      unregister(item.getRightFile());
    }
  }

  private void unregister(final File file) {
    final FileKey key;

    key = (FileKey)entries.get(file);
    // A file with no lock entry goes to GuiUtils.requireNotNull before anything is removed.
    GuiUtils.requireNotNull(key);

    entries.remove(file);
    notifyAll();
  }

  private void register(final File file) {
    entries.put(file, new FileKey(file));
  }

  private boolean isRegistered(final File file) {
    return entries.containsKey(file);
  }
}
