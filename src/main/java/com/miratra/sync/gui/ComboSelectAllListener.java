package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;

/**
 * Key listener that selects the whole text of an editable combo on MOD1+A.
 */
final class ComboSelectAllListener extends KeyAdapter {
  private Combo combo;

  ComboSelectAllListener(final Combo combo) {
    this.combo = combo;
  }

  @Override
  public final void keyPressed(final KeyEvent e) {
    if ((e.stateMask & SWT.MOD1) != 0 && e.keyCode == 'a') {
      // A Combo has no selectAll, so the selection is set from index 0 to the text length.
      // Clearing doit stops the combo from also handling the key itself.
      combo.setSelection(new Point(0, combo.getText().length()));
      e.doit = false;
    }
  }
}
