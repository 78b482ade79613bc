/*
 * Holds up to three editors in the order they are added. addEditor fills the first empty slot and
 * throws WrappedRuntimeException on a fourth call. The slots are package-visible so callers can
 * test membership directly, and getters return null for any slot not yet filled.
 */
package nortania;

public final class EditorGroup {
    public LabeledControl getFirstEditor() {
        return this.firstEditor;
    }

    public LabeledControl getSecondEditor() {
        return this.secondEditor;
    }

    public LabeledControl getThirdEditor() {
        return this.thirdEditor;
    }

    final void addEditor(final LabeledControl labeledControl) {
        if (this.firstEditor == null) {
            this.firstEditor = labeledControl;
        } else if (this.secondEditor == null) {
            this.secondEditor = labeledControl;
        } else {
            if (this.thirdEditor == null) {
                this.thirdEditor = labeledControl;
                return;
            }
            throw new WrappedRuntimeException("too much editors added");
        }
    }

    LabeledControl firstEditor;
    LabeledControl secondEditor;
    LabeledControl thirdEditor;
}
