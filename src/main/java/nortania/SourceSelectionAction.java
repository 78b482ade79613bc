/*
 * Radio-style action bound to one ListFilter; running it makes that filter the controller's
 * current source, which updates every action's selected state and reruns the search.
 */
package nortania;

final class SourceSelectionAction extends Action2 {
    private TreeTableController controller;
    private ListFilter sourceItem;

    SourceSelectionAction(final TreeTableController controller, final ListFilter sourceItem) {
        this.controller = controller;
        this.sourceItem = sourceItem;
    }

    @Override
    protected final void performAction() {
        this.controller.setCurrentSource(this.sourceItem);
    }
}
