package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import nortania.Platform;

/**
 * Traverse filter for multi-line text fields that decides when Return and Tab move focus instead
 * of editing. Setting doit to true lets the traversal happen, and false keeps the key in the text.
 */
final class TextEventFilter implements Listener {
  @Override
  public final void handleEvent(final Event e) {
    if (e.detail == SWT.TRAVERSE_RETURN) {
      final int traverseMask = e.stateMask & SWT.MODIFIER_MASK;
      final boolean allow;
      if (Platform.isMacOs()) {
        // On macOS, Return traverses only from the keypad or with exactly Ctrl or Command held. A
        // plain Return, or one with other modifiers such as Ctrl+Shift, inserts a newline.
        allow = e.keyLocation == SWT.KEYPAD || traverseMask == SWT.CTRL || traverseMask == SWT.COMMAND;
      } else {
        allow = traverseMask == SWT.CTRL;
      }
      e.doit = allow;
    } else if (e.detail == SWT.TRAVERSE_TAB_NEXT || e.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
      // Use tab, excluding ctrl-tab.
      if ((e.stateMask & SWT.MOD1) == 0) {
        // Tab without MOD1 moves focus instead of inserting a tab. With MOD1 held, doit is left as
        // SWT set it.
        e.doit = true;
      }
    }
  }
}
