/*
 * Keeps per-action key stroke overrides in insertion order and stores them through the ValueWriter
 * and ValueReader scheme. write turns each map pair into an Entry and writes them as one
 * collection. read fills a new list with Entry objects, built by the creators that registerTypes
 * registers, and then replaces the map contents. A null key stroke stays in the map, so contains
 * tells a removed default apart from no override.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.KeyStroke;

/**
 * The user's accelerators where they differ from the defaults: action id to key stroke, where a
 * null key stroke means the default accelerator was removed. Stored in accelerators.xml.
 */
public final class KeyStrokeMapping implements Persistable {

  /**
   * The LinkedHashMap keeps insertion order, so write emits entries in the order they were first
   * set.
   */
  private final Map keyStrokes = new LinkedHashMap();

  /**
   * Registers the element names this class and its entries are stored under.
   */
  public static void registerTypes(@NotNull final CreatorRegistry registry) {
    registry.register("KeyStrokeMapping", KeyStrokeMapping.class, new KeyStrokeMappingCreator());
    registry.register("KeyStroke", Entry.class, new EntryCreator());
  }

  public KeyStrokeMapping() {
  }

  public final boolean contains(@NotNull final SettingKey id) {
    return keyStrokes.containsKey(id);
  }

  @Nullable
  public final KeyStroke get(@NotNull final SettingKey id) {
    return (KeyStroke)keyStrokes.get(id);
  }

  public final void set(@NotNull final SettingKey id, @Nullable final KeyStroke keyStroke) {
    if (id == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // A null key stroke is stored as a value: contains then returns true while get returns null,
    // whereas remove drops the override entirely.
    keyStrokes.put(id, keyStroke);
  }

  public final void remove(@NotNull final SettingKey id) {
    keyStrokes.remove(id);
  }

  @Override
  public final void write(final ValueWriter writer) {
    final List entries = new ArrayList();
    for (final Iterator it = keyStrokes.entrySet().iterator(); it.hasNext(); ) {
      final Map.Entry mapEntry = (Map.Entry)it.next();
      entries.add(new Entry((SettingKey)mapEntry.getKey(), (KeyStroke)mapEntry.getValue()));
    }
    writer.setCollectionInFull("keyStrokes", entries);
  }

  @Override
  public final void read(final ValueReader reader) throws StorageException {
    final List entries = new ArrayList();
    reader.getCollectionOrDefault("keyStrokes", entries);
    // Clearing only after the collection has been read leaves the map unchanged when
    // getCollectionOrDefault throws.
    keyStrokes.clear();
    for (final Iterator it = entries.iterator(); it.hasNext(); ) {
      final Entry entry = (Entry)it.next();
      // If two entries share an id, the later one wins.
      keyStrokes.put(entry.id, entry.keyStroke);
    }
  }

  /**
   * One stored assignment; without a key code the default accelerator was removed.
   */
  static final class Entry implements Persistable {
    SettingKey id;
    KeyStroke keyStroke;

    Entry() {
    }

    Entry(final SettingKey id, final KeyStroke keyStroke) {
      this.id = id;
      this.keyStroke = keyStroke;
    }

    @Override
    public final void write(final ValueWriter writer) {
      id.writeTo("action", writer);
      // A null key stroke writes only the action, so read finds no key code and takes the default
      // 0.
      if (keyStroke != null) {
        writer.setInt("modifiers", keyStroke.getModifiers());
        writer.setInt("keyCode", keyStroke.getKeyCode());
      }
    }

    @Override
    public final void read(final ValueReader reader) throws StorageException {
      id = SettingKey.read("action", reader);
      final int keyCode = reader.getInt("keyCode", 0);
      // A key code of 0, whether missing or stored, reads back as null, the removed-default
      // marker, and the modifiers are then ignored.
      keyStroke = keyCode != 0 ? KeyStroke.of(reader.getInt("modifiers", 0), keyCode) : null;
    }
  }

  static final class EntryCreator implements ObjectCreator {
    @Override
    public final Persistable create() {
      return new Entry();
    }
  }

  static final class KeyStrokeMappingCreator implements ObjectCreator {
    @Override
    public final Persistable create() {
      return new KeyStrokeMapping();
    }
  }
}
