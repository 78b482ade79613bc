/*
 * Button whose buildButton hook forwards to the owning ActionItem's execute method, so each item
 * subclass supplies the action itself.
 */
package nortania;

import org.eclipse.swt.graphics.Image;

final class ActionButton extends ButtonControl {
    private ActionItem owner;

    ActionButton(ActionItem owner, Image image, String text) {
        super(image, text);
        this.owner = owner;
    }

    @Override
    protected final void buildButton() {
        this.owner.execute();
    }
}
