package nortania;

final class StateListener2 implements SelectionListener2 {
	private DiffView owner;

	StateListener2(DiffView owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged(ItemList2 list, boolean wasRefreshed) {
		// Both panel models are invalidated before anything else, so later steps see fresh data.
		this.owner.leftPane.getModel().rebuild();
		this.owner.rightPane.getModel().rebuild();
		this.owner.applyLeftBlocks();
		if (wasRefreshed) {
			if (this.owner.pendingScrollTarget != null) {
				// A pending scroll target is applied only while the view is visible; otherwise
				// it is left to ViewResizeListener.
				if (this.owner.container.getComposite().isVisible()) {
					this.owner.navigateTo(this.owner.pendingScrollTarget, !this.owner.initialSelection);
					this.owner.pendingScrollTarget = null;
					this.owner.scrollPending = false;
				} else {
					this.owner.scrollPending = true;
				}
			} else {
				// When no scroll target is pending, the panes are aligned on the focused one.
				this.owner.updater.alignBlock(this.owner.focusTracker.getTarget());
			}
		}

		if (this.owner.initialSelection) {
			// When the left panel is editable (character granularity) it gets the focus;
			// otherwise the right panel gets it.
			if (this.owner.leftPane.getGranularity() == DiffGranularity.CHARACTERS) {
				this.owner.leftPane.requestFocus();
			} else {
				this.owner.rightPane.requestFocus();
			}

			// This clears the initial-selection flag so that the focus is given only once.
			this.owner.initialSelection = false;
		}

		// The overview strips show the new blocks and line counts.
		this.owner.updateDisplay();
		this.owner.refresher.refreshConnectors();
		this.owner.updater.syncScroll();
		this.owner.fireViewChanged();
	}
}
