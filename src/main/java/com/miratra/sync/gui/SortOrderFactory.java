package com.miratra.sync.gui;

import nortania.ObjectCreator;
import nortania.Persistable;
import nortania.SortEntry;

/**
 * Class is used for restoring object from ObjectNameRegistry.
 */
final class SortOrderFactory implements ObjectCreator {
	@Override
	public final Persistable create () {
		// Creates an empty SortEntry for reading a stored sort order.
		return new SortEntry();
	}
}
