/*
 * An action that calls setVisible(false), disposes the SWT user interface and then ends the JVM
 * with exit status 1.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;

final class ExitHandler extends Action2 {
    private AbstractErrorDialog owner;

    ExitHandler(AbstractErrorDialog owner, String text) {
        super(text);
        this.owner = owner;
    }

    @Override
    protected final void performAction() {
        setVisible(false);
        SwtUi.dispose();
        System.exit(1);
    }
}
