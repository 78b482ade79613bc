/*
 * Chain node for StrategyHashMap buckets: it caches the spread hash, links to the next node in the
 * same bucket, and may hold the map's null-key sentinel, which getKey turns back into null.
 */
package nortania;

import java.util.Map;

final class HashEntry implements Map.Entry {
   final int hash;
   final Object key;
   Object value;
   HashEntry next;

   HashEntry(int hash, Object key, Object value, HashEntry next) {
      this.hash = hash;
      this.key = key;
      this.value = value;
      this.next = next;
   }

   public final Object getKey() {
      Object storedKey = this.key;
      return storedKey == StrategyHashMap.NULL_KEY ? null : storedKey;
   }

   public final Object getValue() {
      return this.value;
   }

   public final Object setValue(Object value) {
      Object oldValue = this.value;
      this.value = value;
      return oldValue;
   }

   public final String toString() {
      return this.getKey() + "=" + this.value;
   }
}
