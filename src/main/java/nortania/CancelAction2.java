/*
 * Action for the stop button: performing it calls confirmCancel on the owning ProgressPanel2.
 */
package nortania;

final class CancelAction2 extends Action2 {
    private ProgressPanel2 panel;

    CancelAction2(final ProgressPanel2 panel, final String name) {
        super(name);
        this.panel = panel;
    }

    @Override
    protected void performAction() {
        panel.confirmCancel();
    }

}
