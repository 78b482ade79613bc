package nortania;

final class StateListener2 implements SelectionListener2 {
	private DiffView owner;

	StateListener2(DiffView owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged(ItemList2 list, boolean wasRefreshed) {
		// Both panel models are invalidated before anything else, so later steps see fresh data.
		this.owner.leftPanel.getModel().invalidate();
		this.owner.rightPanel.getModel().invalidate();
		DiffView.access$1300(this.owner);
		if (wasRefreshed) {
			if (this.owner.pendingComparison != null) {
				// A pending comparison is applied only while the split view is visible; otherwise
				// it is marked as deferred for later.
				if (this.owner.splitView.getControl().isVisible()) {
					DiffView.access$1700(this.owner, this.owner.pendingComparison, !this.owner.initialSelection);
					DiffView.access$1800(this.owner, null);
					this.owner.comparisonDeferred = false;
				} else {
					this.owner.comparisonDeferred = true;
				}
			} else {
				// When no comparison is pending, the summary is refreshed straight from the
				// current source.
				this.owner.summaryListener.update(this.owner.summarySource.getSummary());
			}
		}

		if (this.owner.initialSelection) {
			// When the left panel works at character granularity the left panel gets the first
			// difference; otherwise the right panel gets it.
			if (this.owner.leftPanel.getGranularity() == DiffGranularity.CHARACTERS) {
				this.owner.leftPanel.selectFirstDifference();
			} else {
				this.owner.rightPanel.selectFirstDifference();
			}

			// This clears the initial-selection flag so that the first difference is selected only
			// once.
			DiffView.access$2100(this.owner, false);
		}

		this.owner.overviewRuler.redraw();
		this.owner.updateState();
		DiffView.access$1200(this.owner);
	}
}
