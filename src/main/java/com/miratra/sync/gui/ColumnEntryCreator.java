package com.miratra.sync.gui;

import nortania.ObjectCreator;
import nortania.Persistable;

/**
 * Factory that returns a blank ColumnEntry for the storage layer to fill through read.
 */
final class ColumnEntryCreator implements ObjectCreator {
  @Override
  public final Persistable create() {
    return new ColumnEntry();
  }
}
