/*
 * Represents a keyboard shortcut as a value made of a modifier mask and a key code. Equality and
 * hashing cover both parts, so strokes can be compared or used as map keys. The display text lists
 * the modifiers in a fixed order, then the key's name, and uses Mac names for Alt and Command when
 * the platform reports macOS.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;

import nortania.Platform;

/**
 * A key combination: a modifier mask (SWT.CTRL, SWT.SHIFT, ...) and a key code; key code 0 means
 * modifiers only.
 */
public final class KeyStroke {
  private final int modifiers;
  private final int keyCode;

  private KeyStroke(final int modifiers, final int keyCode) {
    // Bits outside SWT.MODIFIER_MASK are dropped here, so masks that differ only in such bits give
    // equal strokes.
    this.modifiers = modifiers & SWT.MODIFIER_MASK;
    this.keyCode = keyCode;
  }

  public static KeyStroke of(final int modifiers, final int keyCode) {
    return new KeyStroke(modifiers, keyCode);
  }

  public int getModifiers() {
    return modifiers;
  }

  public int getKeyCode() {
    return keyCode;
  }

  /**
   * False while only modifiers are held: a stroke without a key triggers nothing.
   */
  public boolean isComplete() {
    return keyCode != 0;
  }

  /**
   * The text shown in menus and fields, e.g. "Ctrl+Shift+S".
   */
  public String getText() {
    // Modifiers always come out as Ctrl, Alt, Shift, Command, whatever order they were pressed in:
    // CTRL|SHIFT with key 's' gives "Ctrl+Shift+S", and a modifiers-only stroke ends with "+",
    // e.g. "Ctrl+".
    final StringBuilder text = new StringBuilder();
    final boolean mac = Platform.isMacOs();
    if ((modifiers & SWT.CTRL) != 0) {
      text.append("Ctrl+");
    }
    if ((modifiers & SWT.ALT) != 0) {
      text.append(mac ? "Option+" : "Alt+");
    }
    if ((modifiers & SWT.SHIFT) != 0) {
      text.append("Shift+");
    }
    if ((modifiers & SWT.COMMAND) != 0) {
      text.append(mac ? "Cmd+" : "Win+");
    }
    if (keyCode != 0) {
      text.append(getKeyText(keyCode));
    }
    return text.toString();
  }

  private static String getKeyText(final int keyCode) {
    // Treats SWT.F1 to SWT.F20 as consecutive codes: SWT.F1 gives "F1" and SWT.F20 gives "F20".
    if (keyCode >= SWT.F1 && keyCode <= SWT.F20) {
      return "F" + (keyCode - SWT.F1 + 1);
    }
    switch (keyCode) {
      case SWT.ARROW_UP: return "Up";
      case SWT.ARROW_DOWN: return "Down";
      case SWT.ARROW_LEFT: return "Left";
      case SWT.ARROW_RIGHT: return "Right";
      case SWT.PAGE_UP: return "Page Up";
      case SWT.PAGE_DOWN: return "Page Down";
      case SWT.HOME: return "Home";
      case SWT.END: return "End";
      case SWT.INSERT: return "Insert";
      case SWT.DEL: return "Delete";
      case SWT.BS: return "Backspace";
      case SWT.CR: return "Enter";
      case SWT.ESC: return "Esc";
      case SWT.TAB: return "Tab";
      case ' ': return "Space";
      // Any other code is shown as its character upper-cased, so 'a' gives "A".
      default: return String.valueOf(Character.toUpperCase((char) keyCode));
    }
  }

  @Override
  public boolean equals(final Object o) {
    if (!(o instanceof KeyStroke)) {
      return false;
    }
    final KeyStroke other = (KeyStroke) o;
    return modifiers == other.modifiers && keyCode == other.keyCode;
  }

  @Override
  public int hashCode() {
    return modifiers * 31 + keyCode;
  }

  @Override
  public String toString() {
    return getText();
  }
}
