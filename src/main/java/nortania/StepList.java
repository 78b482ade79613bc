/*
 * Ordered model of wizard steps that holds the steps in insertion order, the current step, a set
 * of unavailable steps and each step's created control. All steps must be added before
 * createControls, which may run only once. Setting the current step notifies listeners such as
 * StepIndicator. getPrevious and getNext skip steps that are in the completed set.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.ChangeDispatcher;
import com.miratra.sync.gui.ChangeListener;

final class StepList {
	private final List steps = new ArrayList();
	/**
	 * Steps in this set count as unavailable and are skipped by getPrevious and getNext.
	 */
	private final Set completedSteps = new HashSet();
	private final Map controlMap = new HashMap();
	private final ChangeDispatcher listeners = new ChangeDispatcher();
	private WizardStep current;

	public StepList() {
	}

	public final List getSteps() {
		return Collections.unmodifiableList(steps);
	}

	public final WizardStep getFirst() {
		return (WizardStep) steps.get(0);
	}

	@NotNull
	public final WizardStep getCurrent() {
		WizardStep current = this.current;
		return current;
	}

	/**
	 * The step leaves the completed set, which makes it available again, before listeners fire.
	 */
	public final void setCurrent(@NotNull WizardStep step) {
		this.current = step;
		completedSteps.remove(step);
		listeners.fire(this);
	}

	public final void createControls(@NotNull Composite parent) {
		GuiUtils.assertTrue(controlMap.isEmpty());
		GuiUtils.assertTrue(steps.size() > 0);
		Iterator steps = this.steps.iterator();
		while (steps.hasNext()) {
			WizardStep step = (WizardStep) steps.next();
			Control control = step.createControl(parent);
			controlMap.put(step, control);
		}
	}

	/**
	 * The first added step becomes current; adding a duplicate fails the assertion.
	 */
	public final void addStep(@NotNull WizardStep step) {
		GuiUtils.assertTrue(!steps.contains(step));
		steps.add(step);
		if (current == null) {
			current = step;
		}

	}

	/**
	 * Walks backward, skipping unavailable steps, and returns null at the first step or for an
	 * unknown one. With steps A, B, C and B unavailable, getPrevious(C) checks B and then returns
	 * A.
	 */
	public final WizardStep getPrevious(@NotNull WizardStep step) {
		WizardStep nextStep;
		while (true) {
			int idx = steps.indexOf(step);
			if (idx <= 0) {
				nextStep = null;
				break;
			}
			step = (WizardStep) steps.get(idx - 1);
			if (isAvailable(step)) {
				nextStep = step;
				break;
			}
		}

		return nextStep;
	}

	/**
	 * Walks forward and returns null after the last step; a step not in the list gives index
	 * -1+1=0, so the search starts at the first step.
	 */
	public final WizardStep getNext(@NotNull WizardStep step) {
		WizardStep nextStep;
		while (true) {
			int idx = steps.indexOf(step) + 1;
			if (idx == steps.size()) {
				nextStep = null;
				break;
			}
			step = (WizardStep) steps.get(idx);
			if (isAvailable(step)) {
				nextStep = step;
				break;
			}
		}

		return nextStep;
	}

	public final boolean isAvailable(WizardStep step) {
		GuiUtils.assertTrue(steps.contains(step));
		boolean available;
		if (!completedSteps.contains(step)) {
			available = true;
		} else {
			available = false;
		}

		return available;
	}

	public final void addListener(ChangeListener listener) {
		listeners.addListener(listener);
	}

	@NotNull
	public final Control getControl(@NotNull WizardStep step) {
		Control control = (Control) controlMap.get(step);
		return control;
	}

}
