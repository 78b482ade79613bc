package com.miratra.sync.gui;

/**
 * Something that can be gone, e.g. a window that was closed while its comparison ran.
 */
public interface Resource {
  boolean isDisposed();
}
