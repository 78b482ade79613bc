/*
 * Sidebar composite that lists wizard steps as icon labels under a bold title, one per step in
 * StepList order. It listens to the StepList: each change greys out unavailable steps and moves
 * the selected icon to the current step's label. The label map keyed by step is filled once in the
 * constructor, so onChanged asserts that every listed step has a label.
 */
package nortania;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.ChangeListener;
import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.MnemonicText;
import com.miratra.sync.gui.SwtUi;

final class StepIndicator extends Composite implements ChangeListener {
	private final Map labels = new HashMap();
	private final StepList stepList;
	private CLabel currentLabel;
	public StepIndicator(
		@NotNull Color background,
		@NotNull StepList stepList,
		@NotNull Composite parent
	) {
		super(parent, 0);
		this.stepList = stepList;
		this.setBackground(background);
		final GridBuilder grid = GridBuilder.forComposite(this);
		grid.addColumn();
		final Label title = ClientAreaWrapper.createTextLabel(DialogStrings.getWizardSteps(), this);
		title.setBackground(background);
		title.setFont(SwtUi.getLogger().getBoldFont());
		grid.place(title, grid.addRow(), 0);
		grid.addRow(4);
		Iterator steps = stepList.getSteps().iterator();
		while (steps.hasNext()) {
			WizardStep step = (WizardStep) steps.next();
			grid.addRow(2);
			final CLabel label = new CLabel(this, SWT.LEFT);
			label.setBackground(background);
			// Mnemonics are escaped so that ampersands in step names show literally.
			label.setText(MnemonicText.escapeMnemonics(step.getName()));
			label.setImage(Icons.getWizardStepUnselectedIcon());
			labels.put(step, label);
			grid.place(label, grid.addRow(), 0);
		}

		// The current step is marked before the listener is registered, so the first paint already
		// shows a selection.
		lastValue();
		stepList.addListener(this);
	}

	/**
	 * Moves the selected icon from the previous label to the current step's label and returns
	 * early when that label has not changed; a step with no label leaves no label selected.
	 */
	private void lastValue() {
		WizardStep step = stepList.getCurrent();
		final CLabel label = (CLabel) labels.get(step);
		if (label == currentLabel) {
			return;
		}
		if (currentLabel != null) {
			currentLabel.setImage(Icons.getWizardStepUnselectedIcon());
		}

		currentLabel = label;
		if (label != null) {
			label.setImage(Icons.getWizardStepSelectedIcon());
		}

	}

	public final void onChanged(Object model) {
		StepList stepList = (StepList) model;
		StepIndicator self = this;
		Iterator iterator = self.stepList.getSteps().iterator();
		while (iterator.hasNext()) {
			WizardStep step = (WizardStep) iterator.next();
			GuiUtils.assertTrue(self.labels.containsKey(step));
			CLabel label = (CLabel) self.labels.get(step);
			boolean available = self.stepList.isAvailable(step);
			label.setEnabled(available);
			// A null foreground restores the default color for available steps.
			label.setForeground(available ? null : label.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
		}

		lastValue();
	}
}
