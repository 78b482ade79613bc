package com.miratra.sync.gui;

/**
 * Converts one value to another; the input and result types are unrestricted.
 */
public interface ValueConverter {
  Object convert(Object value);
}
