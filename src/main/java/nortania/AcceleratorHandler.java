/*
 * Intercepts key presses for a whole display and performs menu accelerators itself, instead of
 * leaving them to native menu handling. setAccelerator installs one handler per Display as a
 * KeyDown filter and records each item's key, grouped by shell. On each key press, handleEvent
 * first has dispatchKey deliver the event to the widget. Only if the widget neither consumed nor
 * needs the key does it look the key up in the accelerator map of the widget's shell and select
 * the first enabled item. Disposed items are dropped from both maps lazily, when a key lookup or
 * an unregistration meets them.
 */
package nortania;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.jetbrains.annotations.NotNull;

/**
 * Display filter which performs menu accelerators itself, early in the event chain.
 */
final class AcceleratorHandler implements Listener {
    /**
     * Defaults to true; when the setting is false, setAccelerator passes keys straight to the
     * native MenuItem accelerator and no filter is ever installed.
     */
    private static final boolean ownAcceleratorHandling =
            SystemProperties.getBoolean("accelerators.useOwnHandling", true);

    /**
     * Maps each shell to its own map from key to either a MenuItem or to a list of MenuItems if
     * the key is used more than once.
     */
    private final Map shellAccelerators = new HashMap();

    /**
     * Maps each registered item to its current key.
     */
    private final Map itemKeys = new HashMap();

    /**
     * Set while dispatchKey forwards an event to the widget; that notifyListeners call reaches
     * this display filter again, and handleEvent must then return at once instead of recursing.
     */
    private boolean dispatching;

    /**
     * Instances are created only by setAccelerator, one per Display, and kept in the display's
     * data under a fixed key.
     */
    private AcceleratorHandler() {
    }

    /**
     * A key of 0 removes the item's registration under own handling without touching its native
     * accelerator. The handler is created and added as a KeyDown filter the first time any item on
     * the display gets a key, so later calls share the same maps.
     */
    public static void setAccelerator(@NotNull final MenuItem menuItem, final int key) {
        if (!ownAcceleratorHandling) {
            menuItem.setAccelerator(key);
        } else {
            final Display display = menuItem.getDisplay();
            AcceleratorHandler data = (AcceleratorHandler)display.getData("miratra.acceleratorHandler");
            if (data == null) {
                data = new AcceleratorHandler();
                display.setData("miratra.acceleratorHandler", data);
                display.addFilter(SWT.KeyDown, data);
            }
            data.registerAccelerator(menuItem, Integer.valueOf(key));
        }
    }

	@Override
	public final void handleEvent(final Event event) {
		if (dispatching) {
            // the event is currently forwarded to the widget by dispatchKey
			return;
		}

        // ignore events without a key code
        if ((event.keyCode & (SWT.KEYCODE_BIT | 0xFFFF)) == 0) {
            // Returning here leaves the event untouched, so it reaches the widget as usual.
            return;
        }

        if (dispatchKey(event)) {
            return;
        }

        boolean consumed = false;
        if (event.widget instanceof Control) {
            final Control widget = (Control)event.widget;
            final Shell shell = widget.getShell();
            final Map wndAccel = (Map)shellAccelerators.get(shell);
            if (wndAccel != null) {
                // Keeps only the key code bits. For example, Ctrl+s arrives as keyCode 's' (115),
                // becomes 'S' (83) below, and then has SWT.CTRL ORed in, so it matches a
                // registration made as SWT.CTRL | 'S'; a registration using a lower-case letter
                // never matches, because lookup keys are always upper case.
                int key = event.keyCode & (SWT.KEYCODE_BIT | 0xFFFF);
                if (key != 0) {
                    if (key >= 'a' && key <= 'z') {
                        key -= 32;
                    }
                    key |= event.stateMask & SWT.MODIFIER_MASK;
                    final Integer keyInteger = Integer.valueOf(key);

                    // The entry is a single MenuItem or, when several items share the key, a List
                    // in registration order.
                    final Object accelEntry = wndAccel.get(keyInteger);
                    if (accelEntry != null) {
                        // perform the first enabled entry, dropping disposed ones
                        if (!(accelEntry instanceof MenuItem)) {
                            GuiUtils.assertTrue(accelEntry instanceof List);
                            final List menuItems = (List)accelEntry;

                            // Walks in registration order, so with two items on one key and the
                            // first disabled, the second is selected; if both are enabled, only
                            // the first fires.
                            for (Iterator i = menuItems.iterator(); i.hasNext(); ) {
                                final MenuItem menuItem = (MenuItem)i.next();
                                if (menuItem.isDisposed()) {
                                    i.remove();
                                    itemKeys.remove(menuItem);
                                } else if (menuItem.isEnabled()) {
                                    consumed = true;
                                    // Selection is fired with a null event, so listeners get an
                                    // event built by SWT rather than the key event.
                                    menuItem.notifyListeners(SWT.Selection, null);
                                    break;
                                }
                            }
                            // Drops the key once every item on it was disposed, so a later
                            // registration starts again with a single MenuItem entry.
                            if (menuItems.isEmpty()) {
                                wndAccel.remove(keyInteger);
                            }
                        } else {
                            final MenuItem menuItem = (MenuItem)accelEntry;
                            if (!menuItem.isDisposed()) {
                                final boolean enabled = menuItem.isEnabled();
                                if (enabled) {
                                    consumed = true;
                                    menuItem.notifyListeners(SWT.Selection, null);
                                }
                            } else {
                                // A disposed single item is removed from both maps, and this key
                                // press is then left unconsumed.
                                wndAccel.remove(keyInteger);
                                itemKeys.remove(menuItem);
                            }
                        }
                    }
                }
            }
        }
        // Clearing doit and setting the type to SWT.None in the filter cancels the key event, so
        // no widget receives it after the accelerator ran.
        if (consumed) {
            event.doit = false;
            event.type = SWT.None;
        }
    }

    /**
     * Dispatches the event to the widget first. Returns true if the widget consumed the key or
     * needs it itself, so that no accelerator must be performed.
     */
    private boolean dispatchKey(final Event event) {
        final Widget widget = event.widget;

        if (widget instanceof StyledText) {
            final StyledText textControl = (StyledText)widget;
            // Without a key code, the character masked to 16 bits stands in, combined with the
            // state mask the same way the binding lookup expects.
            final int keyCode = event.keyCode != 0 ? event.keyCode : (int)(0xffff & event.character);
            // getKeyBinding returns the bound action or 0; a nonzero result means the text handles
            // this key, so it must not trigger a menu.
            if (textControl.getKeyBinding(keyCode | event.stateMask) != 0) {
                // the styled text has its own key binding for this key
                return true;
            }
            // Only an editable text claims typing keys; in a read-only StyledText typed characters
            // fall through to the accelerators.
            if (textControl.getEditable()) {
                // a plain typing key goes to the editable text
                if (isTypingKey(event)) {
                    return true;
                }
            }
        }

        // forward the event and collect its 'doit' value
        dispatching = true;
        try {
            // Listeners get the original event object, so any change they make to doit, type or
            // widget is seen here afterwards.
            widget.notifyListeners(event.type, event);
        } finally {
            // Resetting in finally keeps the flag correct even if a listener throws; a flag left
            // set would make handleEvent ignore every later key press.
            dispatching = false;
        }
        final boolean menuDoit = event.doit;

        // A listener that cleared doit handled the key; the SWT.None type also stops normal
        // delivery of the event.
        if (!menuDoit) {
            // event was handled, nothing more to do
            event.type = SWT.None;
            return true;
        }

        if (widget instanceof Text) {
            // keyCode is combined with stateMask, so these editing keys count only with no
            // modifier held; Shift+Home, for example, gives a different value and may still
            // trigger an accelerator.
            final int key = event.keyCode | event.stateMask;
            if (key == SWT.DEL ||
                key == SWT.CR || key == SWT.BS ||
                key == SWT.HOME || key == SWT.END ||
                key == SWT.ARROW_LEFT || key == SWT.ARROW_RIGHT ||
                key == SWT.ARROW_UP || key == SWT.ARROW_DOWN ||
                key == SWT.PAGE_UP || key == SWT.PAGE_DOWN ||
                isTypingKey(event)) {
                // these keys belong to the text control
                return true;
            }
        }

        // restore the widget, the listeners may have changed it
        event.widget = widget;
        // False tells handleEvent to search the shell's accelerators.
        return false;
    }

    /**
     * Decides whether a key press would insert text rather than act as a shortcut. Enter, newline
     * and tab always count as typing. Otherwise a stateMask equal to one of the platform's
     * shortcut combinations, or a control character below 0x20 or 0x7F, makes it non-typing. On
     * Windows, 'a' with no modifiers is typing and Alt+a is not, while Ctrl and Alt held together
     * match none of the listed combinations, so a printable character counts as typing.
     */
    private static boolean isTypingKey(final Event event) {
        if (((event.character == '\r') || (event.character == '\n')) || (event.character == '\t')) {
            return true;
        }

        // modifier combinations which make the key a shortcut rather than typed text
        boolean shortcutModifiers = false;
        if (Platform.isMacOs()) {
            // XOR is zero only when stateMask equals the mask exactly, so any extra bit in
            // stateMask, such as a mouse button, means the modifiers do not count as a shortcut.
            shortcutModifiers = (event.stateMask ^ SWT.COMMAND) == 0 ||
                                (event.stateMask ^ (SWT.COMMAND | SWT.SHIFT)) == 0;
        } else if (Platform.isLinux()) {
            shortcutModifiers = (event.stateMask ^ SWT.CTRL) == 0 ||
                                (event.stateMask ^ (SWT.CTRL | SWT.SHIFT)) == 0;
        } else {
            shortcutModifiers = (event.stateMask ^ SWT.ALT) == 0 ||
                                (event.stateMask ^ SWT.CTRL) == 0 ||
                                (event.stateMask ^ (SWT.ALT | SWT.SHIFT)) == 0 ||
                                (event.stateMask ^ (SWT.CTRL | SWT.SHIFT)) == 0;
        }

        if (shortcutModifiers || event.character < 0x20 || event.character == 0x7F) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Registers an item or, for key 0, unregisters it. The shell is the parent of the item's menu;
     * a null parent is expected only on macOS, where the native accelerator is set instead and no
     * map is touched.
     */
    private void registerAccelerator(final MenuItem item, final Integer key) {
        final Shell shell = (Shell)item.getParent().getParent();
        if (shell == null) {
            GuiUtils.assertTrue(Platform.isMacOs());
            item.setAccelerator(key.intValue());
            return;
        }

        Map wndAccel = (Map)shellAccelerators.get(shell);
        if (key.intValue() == 0) {
            // clear registration only! do not change menu item accelerator setting
            final Integer previousKey = (Integer)itemKeys.remove(item);
            // Only an item with a recorded key is removed, so unregistering an unknown item does
            // nothing; disposed items sharing the same list are pruned on the way.
            if (previousKey != null) {
                final Object accelEntry = wndAccel.get(previousKey);
                if (accelEntry instanceof MenuItem) {
                    wndAccel.remove(previousKey);
                } else if (accelEntry instanceof List) {
                    final List menuItems = (List)accelEntry;
                    for (Iterator i = menuItems.iterator(); i.hasNext(); ) {
                        final MenuItem keyItem = (MenuItem)i.next();
                        if ((keyItem == item) || keyItem.isDisposed()) {
                            i.remove();
                        }
                    }
                    if (menuItems.isEmpty()) {
                        wndAccel.remove(previousKey);
                    }
                }
            }
        } else {
            final Object previousKey = itemKeys.get(item);
            // Moving an item to a new key first clears the old key through the key-0 path, so the
            // item is not left under both keys; registering again under the same key skips this
            // step.
            if (previousKey != null && !previousKey.equals(key)) {
                registerAccelerator(item, Integer.valueOf(0));
            }
            if (wndAccel == null) {
                wndAccel = new HashMap();
                shellAccelerators.put(shell, wndAccel);
            }
            final Object accelEntry = wndAccel.get(key);
            // The first item under a key is stored directly; a second item turns the entry into an
            // ArrayList holding both in registration order, and further items are appended to it.
            if (accelEntry == null) {
                wndAccel.put(key, item);
            } else if (accelEntry instanceof MenuItem) {
                // replace by list of items
                final List menuItems = new ArrayList(3);
                menuItems.add((MenuItem)accelEntry);
                menuItems.add(item);
                wndAccel.put(key, menuItems);
            } else {
                GuiUtils.assertTrue(accelEntry instanceof List);
                final List menuItems = (List)accelEntry;
                menuItems.add(item);
            }
            // Records the key so that a later change or clear can find the old entry.
            itemKeys.put(item, key);
        }
    }
}
