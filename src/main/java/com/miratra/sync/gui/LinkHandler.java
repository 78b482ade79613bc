package com.miratra.sync.gui;

import org.eclipse.swt.custom.StyledText;

/**
 * Handles the links of a StyledText (see LinkHoverListener): click, tooltip and context menu.
 */
public interface LinkHandler {
  /**
   * Called when the link is clicked.
   */
  void openLink(String link);

  /**
   * The tooltip shown while the pointer is over the link.
   */
  String getLinkText(String link);

  /**
   * Adds the link's actions to menu. If nothing is added, no menu pops up; see LinkMenu.isHandled.
   */
  void fillLinkMenu(String link, LinkMenu menu, StyledText text);
}
