/*
 * Keeps the column order, visibility and optional width for each ListHandler of a list. The
 * insertion order of the LinkedHashMap is the display order. applySettings reorders columns and
 * sets their state from saved ColumnSettings, matched by title. setVisibleColumns reorders them
 * from a chosen list, and getColumnEntries exports widths for saving. The ColumnState objects are
 * shared with callers through getState, so width changes made there show up in later exports.
 */
package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class ColumnRegistry {
  /**
   * Iteration order is the column order. Every method that reorders rebuilds this map through
   * clear and putAll.
   */
  private final Map<ListHandler, ColumnState> states = new LinkedHashMap<ListHandler, ColumnState>();
  /**
   * Keeps the states of titles found in the settings that match no registered column, keyed by
   * title; it is cleared and refilled on each applySettings.
   */
  private final Map<String, ColumnState> newColumns = new LinkedHashMap<String, ColumnState>();

  /**
   * The width is null, meaning no stored width. Adding the same column again replaces its state
   * but keeps its place, because LinkedHashMap keeps the position of an existing key.
   */
  public final void addColumn(@NotNull final ListHandler column, final boolean defaultVisible) {
    states.put(column, new ColumnState(defaultVisible, defaultVisible, null));
  }

  public final void addColumn(@NotNull final ListHandler column, final boolean defaultVisible, final int width) {
    states.put(column, new ColumnState(defaultVisible, defaultVisible, width));
  }

  /**
   * Columns named in the settings come first in the settings' order, and the others follow in
   * their previous order. Example: registered A, B, C and settings listing C, X, A give the order
   * C, A, B. X goes to newColumns as visible by default, and B keeps its old state object.
   */
  public final void applySettings(@NotNull final ColumnSettings settings) {
    // Clear new columns, to recompute them.
    newColumns.clear();

    // Assemble modelIds
    final Map<String, ListHandler> modelIds = new LinkedHashMap<String, ListHandler>();
    for (final ListHandler column : states.keySet()) {
      modelIds.put(column.getTitle(), column);
    }

    // Adapt settings to real columns.
    final Map<ListHandler, ColumnState> newStates = new LinkedHashMap<ListHandler, ColumnState>();
    for (final String modelId : (java.util.Set<String>) settings.getColumnNames()) {
      // Find model.
      final ListHandler column = modelIds.remove(modelId);

      // Create state. Note: We must detect new columns as null.
      final ColumnState oldState = column == null ? null : states.get(column);
      // Only unknown titles have no old state; they default to visible so a column that cannot be
      // matched is not hidden for good.
      final boolean defaultVisible = oldState == null ? true : oldState.defaultVisible; // Show not-found models.
      final boolean visible = settings.isVisibleColumn(modelId);
      final Integer width = settings.findColumnWidth(modelId);
      final ColumnState state = new ColumnState(defaultVisible, visible, width);

      // Put model state.
      if (column == null) {
        // New model: Add to newColumns.
        newColumns.put(modelId, state);
      } else {
        // Known model: Just save state under model.
        newStates.put(column, state);
      }
    }

    // Add modelIds that were not in settings, in their original order.
    for (final String modelId : modelIds.keySet()) {
      final ListHandler column = modelIds.get(modelId);
      // Columns not in the settings keep their existing state object, including visibility and
      // width.
      newStates.put(column, states.get(column));
    }

    // Apply new model.
    states.clear();
    states.putAll(newStates);
  }

  public final Collection<ListHandler> getColumns() {
    return Collections.unmodifiableCollection(states.keySet());
  }

  /**
   * Returns the visible columns in order. If none is visible, every column's visible flag is reset
   * to its default as a side effect, so a registry can never leave the list without columns unless
   * no column defaults to visible.
   */
  public final List<ListHandler> getVisibleColumns() {
    // 1st stage: Collect visible models.
    final List<ListHandler> visibleColumns = new ArrayList<ListHandler>();
    for (final ListHandler column : states.keySet()) {
      final ColumnState state = states.get(column);
      if (state.visible) {
        visibleColumns.add(column);
      }
    }

    // 2nd stage: Collect default models, if needed.
    if (visibleColumns.isEmpty()) {
      for (final ListHandler column : states.keySet()) {
        final ColumnState state = states.get(column);
        state.visible = state.defaultVisible;
        if (state.visible) {
          visibleColumns.add(column);
        }
      }
    }
    return visibleColumns;
  }

  /**
   * The listed columns become visible and come first, in the list's order. All remaining columns
   * become hidden and keep their relative order. A column that is not registered, or that appears
   * twice in the list, is skipped, because states.remove returns null for it.
   */
  public final void setVisibleColumns(@NotNull final List<ListHandler> newVisibleColumns) {
    // Add first specified models.
    final Map<ListHandler, ColumnState> newStates = new LinkedHashMap<ListHandler, ColumnState>();
    for (final ListHandler column : newVisibleColumns) {
      final ColumnState state = states.remove(column);
      if (state == null) {
        continue;
      }

      state.visible = true;
      newStates.put(column, state);
    }
    // Add all hidden models.
    for (final ListHandler column : states.keySet()) {
      final ColumnState state = states.get(column);
      state.visible = false;
      newStates.put(column, state);
    }

    // Replace model data.
    states.clear();
    states.putAll(newStates);
  }

  public final int getColumnCount() {
    return states.size();
  }

  public final int getHiddenCount() {
    int visibleCount = 0;
    for (final ColumnState state : states.values()) {
      if (state.isVisible()) {
        visibleCount++;
      }
    }
    // Counts the visible states and subtracts them from the total; for 5 columns with 3 visible it
    // returns 2.
    return states.size() - visibleCount;
  }

  @NotNull
  public final ColumnState getState(@NotNull final ListHandler column) {
    final ColumnState state = states.get(column);
    return state;
  }

  /**
   * Only columns with a non-null width are exported, in the current column order and keyed by
   * title, which is the key applySettings matches on.
   */
  public final List<ColumnEntry> getColumnEntries() {
    final List<ColumnEntry> result = new ArrayList<ColumnEntry>(states.size());

    for (final ListHandler column : states.keySet()) {
      final ColumnState state = states.get(column);
      if (state.width != null) {
        result.add(new ColumnEntry(column.getTitle(), state.width));
      }
    }

    return result;
  }
}
