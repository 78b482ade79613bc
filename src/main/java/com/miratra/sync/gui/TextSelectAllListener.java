package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Text;

/**
 * Key listener that selects all of a Text's content on MOD1+A, which is Command on macOS and Ctrl
 * elsewhere.
 */
final class TextSelectAllListener extends KeyAdapter {
  private Text text;

  TextSelectAllListener(final Text text) {
    this.text = text;
  }

  @Override
  public final void keyPressed(final KeyEvent e) {
    if ((e.stateMask & SWT.MOD1) != 0 && e.keyCode == 'a') {
      text.selectAll();
      // Clearing doit stops the text control from also handling the key press.
      e.doit = false;
    }
  }
}
