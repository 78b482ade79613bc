/*
 * Forwards each user selection of the check box to CheckBoxEditor.fireChanged, so listeners hear
 * about clicks as well as setChecked calls.
 */
package nortania;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SelectionHandler extends SelectionAdapter {
    private CheckBoxEditor owner;

    SelectionHandler(CheckBoxEditor owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void widgetSelected(SelectionEvent event) {
        this.owner.fireChanged();
    }
}
