/*
 * Holds a table's column layout (all column names in order, the visible subset, sort orders and
 * widths) and persists it through the Persistable read/write contract. Name sets are stored as
 * tab-joined strings, while sort orders and widths are stored as nested persistable collections
 * whose element types are created through the registry built by createRegistry. setState replaces
 * the whole state at once, and read fills the same fields, falling back to the current values when
 * a key is absent.
 */
package com.miratra.sync.gui;

import static nortania.GuiUtils.assertTrue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import nortania.CreatorRegistry;
import nortania.ObjectNameRegistry;
import nortania.Persistable;
import nortania.SortEntry;
import nortania.StorageException;
import nortania.StringUtils;
import nortania.ValueReader;
import nortania.ValueWriter;

/**
 * Persistable column configuration of a table: column names, visible columns,
 * sort orders and column widths.
 */
public final class ColumnSettings implements Persistable {
	/**
	 * Three registered names (QColumnSettings, LargeTreeUiSettings, TableUiSettings) all create a
	 * ColumnSettings, so stored data under any of them reads back into this class; the remaining
	 * names create the sort and width entries held in its lists.
	 */
	public static ObjectNameRegistry createRegistry () {
		CreatorRegistry r = new CreatorRegistry();
		r.register("QColumnSettings", ColumnSettings.class, new ColumnSettingsFactory());
		r.register("LargeTreeUiSettings", new LargeTreeUiSettingsFactory());
		r.register("TableUiSettings", new TableUiSettingsFactory());
		r.register("TableColumnSortOrder", SortEntry.class, new SortOrderFactory());
		r.register("ColumnWidth", ColumnEntry.class, new ColumnWidthFactory());
		r.register("TableColumnWidth", new ColumnEntryCreator());
		return r;
	}
	
	final boolean isVisibleColumn (@NotNull String aName) {
		return visibleColumnNames.contains(aName);
	}
	
	/**
	 * Linear scan returning the width of the first entry whose id equals the name, or null when no
	 * entry matches.
	 */
	final Integer findColumnWidth (@NotNull String aName) {
		for (ColumnEntry s : (List<ColumnEntry>) columnWidths) {
			ColumnEntry cw = s;
			if (cw.getId().equals(aName)) {
				return cw.getWidth();
			}
		}
		return null;
	}

	/**
	 * Names of all columns in a table, in insertion order.
	 */
	private final Set columnNames = new LinkedHashSet();

	private final Set visibleColumnNames = new HashSet();
	
	/**
	 * Sort orders of the table.
	 */
	private final List sortOrders = new ArrayList();
	
	/**
	 * Widths of the columns, each stored with its column name.
	 */
	private final List columnWidths = new ArrayList();
	
	@NotNull
	final Set getColumnNames () {
		return Collections.unmodifiableSet(columnNames);
	}
	
	@NotNull
	public final List getSortOrders () {
		return Collections.unmodifiableList(sortOrders);
	}
	
	public final void setState (
			@NotNull List aColumnNames,
			@NotNull List aVisibleColumns,
			List aSortOrders,
			@NotNull List aColumnWidths) {
		// Every visible column must also be listed among the column names.
		assertTrue(aColumnNames.containsAll(aVisibleColumns));
		
		columnNames.clear();
		columnNames.addAll(aColumnNames);
		
		visibleColumnNames.clear();
		visibleColumnNames.addAll(aVisibleColumns);
		
		columnWidths.clear();
		columnWidths.addAll(aColumnWidths);
		
		// A null sort order list keeps the current sort orders instead of clearing them.
		if (aSortOrders != null) {
			sortOrders.clear();
			sortOrders.addAll(aSortOrders);
		}
	}

	@NotNull
	private static String joinLines (@NotNull Collection aValues) {
		final StringBuilder buffer = new StringBuilder();
		for (final Iterator iter = aValues.iterator(); iter.hasNext();) {
			// the tab is used as separator, so it must not occur in a value
			String value = (String)iter.next();
			assertTrue(!value.contains("\t"));
			buffer.append(value);
			if (iter.hasNext()) {
				buffer.append("\t");
			}
		}
		
		String result = buffer.toString();
		return result;
	}

	private static void splitLines (@NotNull String aText, @NotNull Collection aValues) {
		aValues.clear();
		aValues.addAll(StringUtils.splitPreservingEmpty(aText, "\t", false));
	}
	
	@Override
	public final void write (@NotNull ValueWriter aWriter) {
		aWriter.setString("columnNames", joinLines(columnNames));
		{
			// The visible names live in a HashSet with no stable order, so they are sorted first
			// to make the written string the same for the same set.
			List names = new ArrayList(visibleColumnNames);
			Collections.sort(names);
			aWriter.setString("visibleColumnNames", joinLines(names));
		}
		aWriter.setCollectionInFull("sortOrders", sortOrders);
		aWriter.setCollectionInFull("columnWidths", columnWidths);
	}

	@Override
	public final void read (@NotNull ValueReader aReader) throws StorageException {
		// Each default is the current content joined the same way, so a missing key leaves the
		// collection as it was after the split.
		splitLines(aReader.getString("columnNames", joinLines(columnNames)), columnNames);
		splitLines(
			aReader.getString("visibleColumnNames", joinLines(visibleColumnNames)),
			visibleColumnNames);
		
		// When no visible names were read, the collection stored under the key "visibleColumns" is
		// tried.
		if (visibleColumnNames.isEmpty()) {
			aReader.getCollection("visibleColumns", visibleColumnNames);
		}
		
		aReader.getCollectionOrDefault("sortOrders", sortOrders);
		
		// Likewise, an empty result falls back to the key "sortOrder".
		if (sortOrders.isEmpty()) {
			aReader.getCollectionOrDefault("sortOrder", sortOrders);
		}
		
		aReader.getCollectionOrDefault("columnWidths", columnWidths);
		// Width entries of zero or less are removed after reading, so findColumnWidth only ever
		// returns positive widths.
		for (Iterator iter = columnWidths.iterator(); iter.hasNext();) {
			ColumnEntry cw = (ColumnEntry)iter.next();
			// drop entries without a positive width
			if (cw.getWidth() <= 0) {
				iter.remove();
			}
		}
	}
}
