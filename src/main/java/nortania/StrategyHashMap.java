/*
 * Chained hash map whose key equality and hashing come from a pluggable HashingEquivalence such as
 * identity or equals. Keys are masked so null is stored as a sentinel, the strategy hash is
 * spread, and its low bits pick a bucket in a power-of-two table; new entries go to the head of
 * their chain. An insertion that pushes size past the threshold doubles the table, and putAll
 * presizes before inserting. Key and value views are created on first request and cached.
 */
package nortania;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class StrategyHashMap implements Map {
   /**
    * Length is always a power of two (16, then doubled), which the hash & (length - 1) indexing
    * depends on.
    */
   HashEntry[] table;
   int size;
   /**
    * Size above which put doubles the table: capacity times load factor, so 12 for the initial 16
    * slots, and Integer.MAX_VALUE once the table has 2^30 slots.
    */
   private int threshold;
   private final float loadFactor;
   /**
    * Bumped on each insertion of a new key, each removal and each clear, but not when put only
    * replaces a value.
    */
   volatile int modCount;
   // Stored in place of a null key.
   static final Object NULL_KEY = new Object();
   private final HashingEquivalence strategy;
   /**
    * Cached views, created on first request.
    */
   private volatile Set keySetView;
   private volatile Collection valuesView;

   /**
    * Keys compare by HashingEquivalence.IDENTITY here; newEqualityMap and the no-argument
    * constructor use EQUALS instead.
    */
   public static Map newIdentityMap() {
      return new StrategyHashMap(HashingEquivalence.IDENTITY);
   }

   public static Map newEqualityMap() {
      return new StrategyHashMap(HashingEquivalence.EQUALS);
   }

   public StrategyHashMap() {
      this(HashingEquivalence.EQUALS);
   }

   public StrategyHashMap(HashingEquivalence strategy) {
      if (strategy == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         this.strategy = strategy;
         this.loadFactor = 0.75F;
         this.threshold = 12;
         this.table = new HashEntry[16];
      }
   }

   /**
    * Replacing an existing key's value returns the old one and changes neither size nor modCount.
    * Example: the 13th new key makes size 13 > 12, so the table grows from 16 to 32 slots and the
    * threshold to 24.
    */
   public final Object put(Object key, Object value) {
      key = maskNull(key);
      int hash = hash(key, this.strategy);
      HashEntry[] tab = this.table;
      int index = hash & tab.length - 1;

      HashEntry entry;
      for (entry = tab[index]; entry != null; entry = entry.next) {
         if (entry.hash == hash && this.keysEqual(key, entry.key)) {
            Object oldValue = entry.value;
            entry.value = value;
            return oldValue;
         }
      }

      ++this.modCount;
      // The new entry becomes the head of its bucket's chain.
      this.table[index] = new HashEntry(hash, key, value, this.table[index]);
      ++this.size;
      if (this.size > this.threshold) {
         this.resize(2 * this.table.length);
      }

      return null;
   }

   /**
    * Presizing example: adding 20 entries to an empty default map gives a target of (int)(20 /
    * 0.75 + 1) = 27, so capacity doubles from 16 to 32 before any put runs; later puts can still
    * resize if the map already held keys.
    */
   public final void putAll(Map map) {
      int count;
      if ((count = map.size()) != 0) {
         if (count > this.threshold) {
            int targetCapacity;
            if ((targetCapacity = (int)((float)count / this.loadFactor + 1.0F)) > 1073741824) {
               targetCapacity = 1073741824;
            }

            int newCapacity;
            for (newCapacity = this.table.length; newCapacity < targetCapacity; newCapacity <<= 1) {
            }

            if (newCapacity > this.table.length) {
               this.resize(newCapacity);
            }
         }

         Iterator iterator = map.entrySet().iterator();

         while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            this.put(entry.getKey(), entry.getValue());
         }

      }
   }

   /**
    * Once the table has 2^30 slots it stops growing and the threshold is raised so put no longer
    * asks. Otherwise each entry moves to the bucket for its cached hash in the new table, which
    * reverses the order of entries that share a chain.
    */
   private void resize(int newCapacity) {
      HashEntry[] oldTable;
      int oldCapacity;
      if ((oldCapacity = (oldTable = this.table).length) == 1073741824) {
         this.threshold = Integer.MAX_VALUE;
      } else {
         HashEntry[] newTable = new HashEntry[newCapacity];
         HashEntry[] source = this.table;
         HashEntry[] target = newTable;
         int targetLength = newTable.length;

         for(int i = 0; i < source.length; ++i) {
            HashEntry entry;
            if ((entry = source[i]) != null) {
               source[i] = null;

               HashEntry next;
               do {
                  next = entry.next;
                  int index = entry.hash & targetLength - 1;
                  entry.next = target[index];
                  target[index] = entry;
                  entry = next;
               } while(next != null);
            }
         }

         this.table = newTable;
         this.threshold = (int)((float)newCapacity * this.loadFactor);
      }
   }

   /**
    * Unlinks the key's entry and returns its value; a null result means either no such key or a
    * stored null value.
    */
   public final Object remove(Object key) {
      HashEntry entry;
      return (entry = this.findEntry(key)) != null ? entry.value : null;
   }

   /**
    * Removes the entry for the key from the map and returns it, or null if there is none.
    */
   static HashEntry removeEntry(StrategyHashMap map, Object key) {
      return map.findEntry(key);
   }

   // Unlinks the entry for the key and returns it, or null if there is none.
   private HashEntry findEntry(Object key) {
      int hash = hash(key = maskNull(key), this.strategy);
      HashEntry[] tab = this.table;
      int index = hash & tab.length - 1;
      HashEntry first = tab[index];
      HashEntry previous = first;

      HashEntry next;
      for(HashEntry entry = first; entry != null; entry = next) {
         next = entry.next;
         if (entry.hash == hash && this.keysEqual(key, entry.key)) {
            ++this.modCount;
            --this.size;
            if (first == entry) {
               this.table[index] = next;
            } else {
               previous.next = next;
            }

            return entry;
         }

         HashEntry current = entry;
         previous = current;
      }

      return null;
   }

   /**
    * Empties every bucket but keeps the current capacity and threshold.
    */
   public final void clear() {
      ++this.modCount;
      HashEntry[] tab = this.table;

      for(int i = 0; i < this.table.length; ++i) {
         tab[i] = null;
      }

      this.size = 0;
   }

   public final int size() {
      return this.size;
   }

   public final boolean isEmpty() {
      return this.size == 0;
   }

   public final Object get(Object key) {
      HashEntry entry;
      if ((entry = this.getEntry(key)) == null) {
         return null;
      } else {
         return entry.value;
      }
   }

   public final boolean containsKey(Object key) {
      return this.getEntry(key) != null;
   }

   /**
    * Scans every bucket; values are compared with equals, or == for null, never with the key
    * strategy.
    */
   public final boolean containsValue(Object value) {
      HashEntry[] tab = this.table;
      if (value != null) {
         for(int i = 0; i < tab.length; ++i) {
            for(HashEntry entry = tab[i]; entry != null; entry = entry.next) {
               if (value.equals(entry.value)) {
                  return true;
               }
            }
         }
      } else {
         for(int i = 0; i < tab.length; ++i) {
            for(HashEntry entry = tab[i]; entry != null; entry = entry.next) {
               if (entry.value == null) {
                  return true;
               }
            }
         }
      }

      return false;
   }

   public final Set keySet() {
      if (this.keySetView == null) {
         this.keySetView = new MapKeySet(this);
      }

      return this.keySetView;
   }

   public final Set entrySet() {
      throw new UnsupportedOperationException();
   }

   public final Collection values() {
      if (this.valuesView == null) {
         this.valuesView = new MapValues(this);
      }

      return this.valuesView;
   }

   /**
    * A key or value that is this map itself prints as (this Map), so a map containing itself does
    * not recurse forever. Each value is appended in the loop's update step, after its key and the
    * equals sign.
    */
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("{");
      boolean separatorNeeded = false;

      Object value;
      for(Iterator iterator = this.keySet().iterator(); iterator.hasNext(); builder.append(value == this ? "(this Map)" : value)) {
         Object key = iterator.next();

         value = this.get(key);
         if (separatorNeeded) {
            builder.append(", ");
         }

         builder.append(key == this ? "(this Map)" : key);
         builder.append("=");
         separatorNeeded = true;
      }

      builder.append("}");
      return builder.toString();
   }

   /**
    * Masks null the same way put does, so get(null) finds an entry stored under a null key.
    */
   private HashEntry getEntry(Object key) {
      key = maskNull(key);
      int hash = hash(key, this.strategy);
      HashEntry[] tab = this.table;
      int index = hash & tab.length - 1;
      HashEntry entry = tab[index];

      while(true) {
         while(entry == null) {
            return null;
         }

         if (entry.hash == hash && this.keysEqual(key, entry.key)) {
            return entry;
         }

         entry = entry.next;
      }
   }

   private boolean keysEqual(Object first, Object second) {
      return this.strategy.equivalent(first, second);
   }

   private static Object maskNull(Object key) {
      return key != null ? key : NULL_KEY;
   }

   // Spreads the strategy's hash bits so that the low bits used for indexing vary.
   private static int hash(Object key, HashingEquivalence strategy) {
      int hash = strategy.hash(key);
      hash += ~(hash << 9);
      hash ^= hash >>> 14;
      hash += hash << 4;
      hash ^= hash >>> 10;
      return hash;
   }
}
