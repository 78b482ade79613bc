/*
 * Immutable pair of an integer offset and a nullable Boolean flag.
 */
package com.miratra.sync.gui;

final class OffsetFlag {
    final int offset;
    final Boolean flag;

    public OffsetFlag(final int offset, final Boolean flag) {
        this.offset = offset;
        this.flag = flag;
    }
}
