/*
 * Returns fixed English texts for applying inner-line differences or whole blocks to the left or
 * right side, used as action labels.
 */
package nortania;

final class MenuLabels implements ActionLabels {
	MenuLabels(DiffView view) {
	}

	@Override
	public final String getLeftInnerLabel() {
		return "Apply Inner-line Difference to Left";
	}

	@Override
	public final String getLeftBlockLabel() {
		return "Apply Block to Left";
	}

	@Override
	public final String getRightInnerLabel() {
		return "Apply Inner-line Difference to Right";
	}

	@Override
	public final String getRightBlockLabel() {
		return "Apply Block to Right";
	}
}
