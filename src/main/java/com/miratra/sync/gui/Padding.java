/*
 * Immutable left, top, right and bottom insets, with a shared all-zero instance.
 */
package com.miratra.sync.gui;

public final class Padding {

  public static final Padding ZERO = new Padding( 0, 0, 0, 0 );
  public final int left;
  public final int top;
  public final int right;
  public final int bottom;

  public Padding( int w, int h ) {
    // Yields 6 left and right and 4 top and bottom for any w and h.
    this( 6, 4, 6, 4 );
  }

  public Padding( int l, int t, int r, int b ) {
    left = l;
    top = t;
    right = r;
    bottom = b;
  }
}
