/*
 * Map from a window key to its WindowBounds that hands out one shared instance per key and
 * persists the whole map under a prefix. save writes the sorted key list to prefix.keys and each
 * entry to prefix.value.<key>. load reads the same layout back and replaces the map's contents.
 */
package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nortania.Persistable;
import nortania.StorageException;
import nortania.ValueReader;
import nortania.ValueWriter;

public class WindowBoundsRegistry {

	private final Map boundsByKey;

	public WindowBoundsRegistry() {
		boundsByKey = new HashMap();
	}

	/**
	 * For an unknown key, creates and stores an empty WindowBounds. Later calls with the same key
	 * return that same instance, so changes made to it are included in save.
	 */
	public WindowBounds getShell(String key) {
		if (key == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		WindowBounds bounds;
		if ((bounds = (WindowBounds)boundsByKey.get(key)) == null) {
			bounds = new WindowBounds();
			boundsByKey.put(key, bounds);
		}
		if (bounds == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return bounds;
	}

	/**
	 * The default height is width*1000/1618 in int arithmetic, so a width of 800 gives 494. The
	 * product overflows for widths above 2147483.
	 */
	public WindowBounds getOrCreateSized(String key, int width) {
		if (key == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		WindowBounds bounds = getOrCreateWithSize(key, width, (width * 1000) / 1618);
		if (bounds == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return bounds;
	}

	/**
	 * The size applies only when the key is new. An existing entry keeps its own size, and the
	 * width and height arguments are ignored.
	 */
	public WindowBounds getOrCreateWithSize(String key, int width, int height) {
		if (key == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		WindowBounds bounds;
		if ((bounds = (WindowBounds)boundsByKey.get(key)) == null) {
			(bounds = new WindowBounds()).setSize(width, height);
			boundsByKey.put(key, bounds);
		}
		if (bounds == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return bounds;
	}

	public void save(String prefix, ValueWriter writer) {
		if (prefix == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (writer == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		List list;
		// Keys are sorted so the written order is the same on every save.
		Collections.sort(list = new ArrayList(boundsByKey.keySet()));
		writer.setCollection(prefix + ".keys", list);
		for (Object k : list) {
			String key = (String)k;
			writer.setPersistable(prefix + ".value." + key, (Persistable)boundsByKey.get(key));
		}
	}

	public void load(String prefix, ValueReader reader) throws StorageException {
		if (prefix == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (reader == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		Set set = new HashSet();
		// Keys are read before the map is cleared, so if reading them throws StorageException the
		// existing entries stay.
		reader.getCollection(prefix + ".keys", set);
		boundsByKey.clear();
		for (Object k2 : set) {
			String key = (String)k2;
			WindowBounds bounds;
			// Keys with no stored value are dropped rather than given an empty entry.
			if ((bounds = (WindowBounds)reader.getPersistable(prefix + ".value." + key, null)) != null) {
				boundsByKey.put(key, bounds);
			}
		}
	}
}
