/*
 * Computation that SessionController runs on the SWT thread to build its frame manager on the
 * display, with a quit policy bound to the owning controller.
 */
package nortania;

import org.eclipse.swt.widgets.Display;

final class WindowSupplier implements Computation {
    private SessionController owner;
    private Display display;

    WindowSupplier(SessionController owner, Display display) {
        this.owner = owner;
        this.display = display;
    }

    @Override
    public final Object compute() {
        return new FrameManager(new SessionQuitPolicy(this.owner), this.display);
    }
}
