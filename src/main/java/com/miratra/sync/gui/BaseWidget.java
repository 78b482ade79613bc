/*
 * Abstract base class whose protected constructor takes an int of flags, an inner switch and a
 * required SWT widget delegate.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Widget;
import org.jetbrains.annotations.NotNull;

public abstract class BaseWidget {

  protected BaseWidget(final int flags, final boolean inner, @NotNull final Widget delegate) {
  }

}
