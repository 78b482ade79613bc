package com.miratra.sync.gui;

import java.util.Collections;
import java.util.Set;

/**
 * A dockable panel of a panel container, with the objects whose changes require it to be rebuilt.
 */
public abstract class AbstractPanel extends OptionPanel {
  /**
   * Shared with the other panels of the same container; kept for subclasses.
   */
  private final PanelContext context;

  protected AbstractPanel(final String id, final String title, final PanelContext context) {
    super(id, title);
    this.context = context;
  }

  public abstract boolean isExpandable();

  /**
   * The objects whose changes rebuild this panel.
   */
  protected abstract Set getDependencies();

  /**
   * The settings whose changes refresh this panel; none by default.
   */
  protected Set getSettingsDependencies() {
    // An immutable empty set, so subclasses with settings dependencies override this instead of
    // adding to it.
    return Collections.emptySet();
  }
}
