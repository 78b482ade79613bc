/*
 * Marks a labeled component that also supplies a title string.
 */
package nortania;

import com.miratra.sync.gui.Labeled;

public interface TitledComponent extends Labeled
{
  String getTitle();
}
