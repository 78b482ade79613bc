package com.miratra.sync.gui;

import nortania.ObjectCreator;
import nortania.Persistable;

/**
 * Class is used for restoring object from ObjectNameRegistry.
 */
final class ColumnWidthFactory implements ObjectCreator {
	@Override
	public final Persistable create () {
		// Creates an empty ColumnWidth that is then filled from storage.
		return new ColumnEntry();
	}
}
