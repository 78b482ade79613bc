/*
 * Creates a Font for a given SWT Display; FontSettings implements it.
 */
package nortania;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

public abstract interface FontFactory {
  public abstract Font createFont(Display display);
}
