/*
 * Declares the callbacks a table owner supplies: notice of being added or removed, title and mode
 * flags, a row comparator, value formatting and item filling, and mouse, selection and activation
 * events.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;

import nortania.TableController;

/**
 * Contract between a {@link TableController} and its owner.
 */
public interface ListHandler {
	public void onAdded (TableController aList);
	
	public void onRemoved (TableController aList);
	
	public String getTitle ();
	
	public boolean isMirrored ();
	
	public boolean isEditable ();
	
	public RowComparator getRowComparator ();
	
	public String formatValue (Object aValue);
	
	public void fillItem (TableItem aTableItem, int aIndex, Object aValue);
	
	public void onMouseDown (Event aEvent);
	
	public void onSelect (Event aEvent, Object aValue);
	
	public void onActivate (Event aEvent, Object aValue);
}
