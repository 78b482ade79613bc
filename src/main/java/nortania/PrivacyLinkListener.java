package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import com.miratra.sync.gui.Tooltip;

/**
 * Shows the privacy statement of the survey dialog when its link is clicked.
 */
final class PrivacyLinkListener implements Listener {
  private final Tooltip tip;

  PrivacyLinkListener(final SurveyDialog dialog, final Tooltip tip) {
    this.tip = tip;
  }

  @Override
  public void handleEvent(final Event event) {
    // Each click shows the tooltip again, placed at its control.
    this.tip.showAtControl();
  }
}
