/*
 * Normalizes strings for comparison: lower-cased on Windows and macOS, unchanged on other
 * platforms.
 */
package com.miratra.sync.gui;

import org.jetbrains.annotations.NotNull;

import nortania.Platform;

public final class CaseUtil {
    public static final boolean caseInsensitive = Platform.isWindows() || Platform.isMacOs();

    public static String normalizeCase(@NotNull String s) {
        return caseInsensitive ? s.toLowerCase() : s;
    }
}
