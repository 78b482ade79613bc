/*
 * Map facade that wraps each key in an IdentityKey before storing or looking it up, backed by a
 * HashMap unless another map is supplied.
 */
package nortania;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WrappedKeyMap {
   private final Map map;

   public WrappedKeyMap() {
      this(new HashMap());
   }

   public WrappedKeyMap(Map map) {
      this.map = map;
   }

   public Object get(Object key) {
      return this.map.get(new IdentityKey(key));
   }

   public void put(Object key, Object value) {
      this.map.put(new IdentityKey(key), value);
   }

   public void clear() {
      this.map.clear();
   }

   /**
    * Returns a new HashSet of the unwrapped keys; changing it does not affect this map, and later
    * map changes do not show in it.
    */
   public Set keySet() {
      Set wrappedKeys = this.map.keySet();
      HashSet keys = new HashSet();
      Iterator iterator = wrappedKeys.iterator();

      while(iterator.hasNext()) {
         IdentityKey wrappedKey;
         Object key = (wrappedKey = (IdentityKey)iterator.next()).referent;
         keys.add(key);
      }

      return keys;
   }
}
