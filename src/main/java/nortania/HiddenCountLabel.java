/*
 * Shows how many files are hidden, and sets the tooltip and the table highlight color after
 * filtering. With a name pattern active, the hidden count is the unfiltered total minus the
 * visible rows, and the match color is used. Without a pattern, the count and color come from the
 * FilterResult. When the pattern hides nothing, or when there is neither a pattern nor a result,
 * the label is hidden and highlighting is cleared.
 */
package nortania;

import java.text.NumberFormat;
import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Label;

import com.miratra.sync.gui.StyledTextBuilder;
import com.miratra.sync.gui.Tooltip;

final class HiddenCountLabel {
  private static final NumberFormat integerFormat = NumberFormat.getIntegerInstance();
  private TableController filterControl;
  private FilterModel filterModel;
  private TransferHandler statusModel;
  private Label countLabel;
  private Tooltip statusView;
  private Color hiddenColor;
  private Color matchColor;

  public final void update(FilterResult filterResult, int unfiltered) {
    StyledTextBuilder tooltip = new StyledTextBuilder();
    String filter = this.filterModel.getPattern();
    int hiddenCount;
    Color highlightColor;
    if(filter != null) {
      List filteredItems = this.filterControl.getRows();
      // Every row is still visible, for example 40 of 40, so the pattern hides nothing.
      if(filteredItems.size() == unfiltered) {
        this.hide();
        return;
      }

      // For example, 120 unfiltered items with 45 visible rows gives 75 hidden.
      hiddenCount = unfiltered - filteredItems.size();
      tooltip.setTitle(integerFormat.format((long) filteredItems.size()) + " of " + integerFormat.format((long) unfiltered) + " files matched by pattern \'" + filter + "\'.");
      highlightColor = this.matchColor;
    } else {
      if(filterResult == null) {
        this.hide();
        return;
      }

      hiddenCount = filterResult.getCount();
      // Highlighting is used only when the result is flagged as hidden; otherwise no color is set.
      highlightColor = filterResult.isHidden() ? this.hiddenColor : null;
    }

    this.countLabel.setText(integerFormat.format((long) hiddenCount) + " files hidden");
    this.countLabel.setVisible(true);
    // In the FilterResult branch the builder has no title, so the tooltip is replaced with empty
    // content.
    this.statusView.setContent(tooltip);
    // The highlight is applied only while the status model is enabled; otherwise it is cleared.
    this.filterControl.setHighlightColor(this.statusModel.isEnabled()?highlightColor:null);
  }

  private void hide() {
    this.countLabel.setVisible(false);
    this.filterControl.setHighlightColor((Color)null);
  }
}
