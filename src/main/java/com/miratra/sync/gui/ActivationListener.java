/*
 * Callback receiving the previously active and newly active shell; either one may be null.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Shell;

public interface ActivationListener {
  void activationChanged(final Shell formerShell, final Shell currentShell);
}
