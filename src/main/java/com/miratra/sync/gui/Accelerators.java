/*
 * Works out the keyboard accelerator modifier for the current platform. A static field is set once
 * when the class loads, while getAccelMask picks a modifier again on every call.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;

import nortania.Platform;
import nortania.SystemProperties;

public final class Accelerators {

  public static final int modifierMask = SWT.MODIFIER_MASK;
  public static int accelMask;

  static {
    Platform.isMacOs();
    // On macOS the Command key is used unless the boolean system property accelerators.enforceCtrl
    // is true. Every other platform gets Control.
    if ( Platform.isMacOs() && !SystemProperties.getBoolean( "accelerators.enforceCtrl", false ) ) {
      accelMask = SWT.COMMAND;
    } else {
      accelMask = SWT.CONTROL;
    }
  }

  public static int getAccelMask() {
    if ( Platform.isMacOs() ) {
      return SWT.COMMAND;
    } else {
      return SWT.ALT;
    }
  }
}
