package com.miratra.sync.gui;

import nortania.ObjectCreator;
import nortania.Persistable;

/**
 * Class is used for restoring object from ObjectNameRegistry.
 */
final class LargeTreeUiSettingsFactory implements ObjectCreator {
	@Override
	public final Persistable create () {
		// Settings stored under this name are read back as ColumnSettings.
		return new ColumnSettings();
	}
}
