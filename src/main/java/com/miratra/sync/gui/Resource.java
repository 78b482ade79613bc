package com.miratra.sync.gui;

/**
 * Something that can be busy, e.g. a window while its comparison runs.
 */
public interface Resource {
  boolean isBusy();
}
