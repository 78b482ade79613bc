package nortania;

/**
 * Selects the diff of the selected item in the panel and refreshes it.
 */
final class DiffPanelCallback implements ItemSelectionListener {

  private AbstractDiffPanel panel;

  DiffPanelCallback(AbstractDiffPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void onItemSelected(Object selectedItem) {

    DiffBlock2 selectedDiff = (DiffBlock2) selectedItem;

    this.panel.selectDiff(selectedDiff);

    this.panel.refreshRoot();
  }
}
