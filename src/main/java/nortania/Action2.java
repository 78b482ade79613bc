/*
 * Base class for commands shown as menu items and buttons, holding observable properties such as
 * name, tool tip, icon, keystroke, selection and enabled state. Each setter checks that it runs on
 * the SWT thread and returns early when the value is unchanged. Otherwise it calls notifyChanged
 * with a property name, which every registered PropertyListener receives. perform and
 * performFromWidget run doPerform, which skips disabled actions, emulates check and radio
 * selection, logs the call with a description of the source widget and then calls the subclass's
 * performAction.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.MenuPopulator;
import com.miratra.sync.gui.KeyStroke;
import com.miratra.sync.gui.SwtUi;

public abstract class Action2 {

    /**
     * Priority at which doPerform logs each performed action, shared by all actions; DEBUG until
     * setLogger replaces it.
     */
    private static LogPriority logger = LogPriority.DEBUG;

    protected abstract void performAction();

    public static LogPriority getLogger() {
        return logger;
    }

    public static void setLogger(LogPriority logger) {
        Action2.logger = logger;
    }

    /**
     * Shared by all actions; runs the work that actions hand off the UI thread. Set once at startup.
     */
    private static Executor executor;

    public static Executor getExecutor() {
        return executor;
    }

    public static void setExecutor(@NotNull Executor executor) {
        Action2.executor = executor;
    }

    /**
     * Property listeners in registration order; each listener may be added only once and removed
     * only if present, as addListener and removeListener assert.
     */
    private final List listeners = new ArrayList(2);
    
    private SettingKey id;
    private String name;
    private String iconText;
    private String toolTip;
    private Image icon;
    private KeyStroke keystroke;
    private boolean selectable; // radio button/check box
    private boolean selected;
    private boolean radioStyle;
    /**
     * Starts true even if computeEnabled would say otherwise, until updateEnabled first runs.
     */
    private boolean enabled = true;
    private boolean visible = true;

    protected Action2() {
    }

    protected Action2(final String name) {
        setName(name);
    }

    public final boolean isEnabled() {
        return enabled;
    }
    
    public final KeyStroke getKeystroke() {
        return keystroke;
    }
    
    public final void setKeystroke(final KeyStroke keystroke) {
        SwtUi.checkSwtThread();
        if (CompareUtils.nullSafeEquals(keystroke, this.keystroke)) {
            return;
        }
        this.keystroke = keystroke;
        // Listeners get property names exactly as passed here, case included: "Keystroke",
        // "Selectable", "RadioStyle", "Selected", "icon", "Name", "ToolTip", "IconText", "ID" and
        // "Enabled".
        notifyChanged("Keystroke");
    }
    
    public final boolean isSelectable() {
        return selectable;
    }
    
    public final void setSelectable(final boolean selectable) {
        SwtUi.checkSwtThread();
        // Returns when the flag already matches the argument.
        if (this.selectable == selectable) {
            return;
        }
        this.selectable = selectable;
        notifyChanged("Selectable");
    }

    public final boolean isRadioStyle() {
        return radioStyle;
    }

    public final void setRadioStyle(final boolean radioStyle) {
        SwtUi.checkSwtThread();
        // Same pattern as setSelectable: returns when radio style already matches the argument.
        if (this.radioStyle == radioStyle) {
            return;
        }
        this.radioStyle = radioStyle;
        notifyChanged("RadioStyle");
    }

    public final boolean isSelected() {
        // Reading the selection of an action that is not selectable fails the assertion instead of
        // returning false.
        GuiUtils.assertTrueWithMessage(selectable, "must be selectable");
        return selected;
    }

    public final void setSelected(final boolean selected) {
        SwtUi.checkSwtThread();
        GuiUtils.assertTrueWithMessage(selectable, "must be selectable");
        if (this.selected == selected) {
            return;
        }
        this.selected = selected;
        notifyChanged("Selected");
    }

    public final Image getIcon() {
        return icon;
    }
    
    public final void setIcon(final Image icon) {
        SwtUi.checkSwtThread();
        // Icons are compared by identity, unlike the strings, so a distinct Image object notifies
        // even if it looks the same.
        if (this.icon == icon) {
            return;
        }
        this.icon = icon;
        notifyChanged("icon");
    }
    
    final Image getDisplayImage() {
        // A grey variant is returned only on Windows with an icon set; elsewhere, or without an
        // icon, the result is null.
        if (icon != null && Platform.isWindows()) {
            return SwtUi.getLogger().getGreyImage(icon);
        } else
            return null;
    }
    
    public final String getName() {
        return name;
    }

    /**
     * A null name is allowed.
     */
    public final void setName(final String name) {
        SwtUi.checkSwtThread();
        if (CompareUtils.nullSafeEquals(this.name, name)) {
            return;
        }
        this.name = name;
        notifyChanged("Name");
    }
    
    public final String getToolTip() {
        return toolTip;
    }
    
    public final void setToolTip(final String toolTip) {
        SwtUi.checkSwtThread();
        if (CompareUtils.nullSafeEquals(this.toolTip, toolTip)) {
            return;
        }
        this.toolTip = toolTip;
        notifyChanged("ToolTip");
    }

    /**
     * Tool tip including keystroke, if any.
     */
    public final String getFullToolTip() {
        // For example, tool tip "Save" with a keystroke whose getText() is "Ctrl+S" gives "Save
        // Ctrl+S"; a null tool tip stays null even when a keystroke is set.
        String result = toolTip;
        if (result != null && getKeystroke() != null) {
            result = result + "   " + getKeystroke().getText();
        }
        return result;
    }

    public final String getIconText() {
        return iconText;
    }

    public final void setIconText(final String iconText) {
        SwtUi.checkSwtThread();
        if (CompareUtils.nullSafeEquals(this.iconText, iconText)) {
            return;
        }
        this.iconText = iconText;
        notifyChanged("IconText");
    }

    public final SettingKey getId() {
        return id;
    }

    public final void setId(final SettingKey id) {
        SwtUi.checkSwtThread();
        if (CompareUtils.nullSafeEquals(this.id, id)) {
            return;
        }
        this.id = id;
        notifyChanged("ID");
    }

    public boolean isAvailable() {
        return true;
    }

    public final void setVisible(final boolean visible) {
        // There is no thread check here, but a change calls updateEnabled, which checks; hiding an
        // action disables it whatever computeEnabled returns.
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        updateEnabled();
    }
    
    protected boolean computeEnabled() {
        // implement to update availability based on current selection
        return true;
    }

    /**
     * Recomputes the enabled state, taking visibility into account.
     */
    public void updateEnabled() {
        SwtUi.checkSwtThread();
        // visible is tested first, so computeEnabled is not called while the action is hidden.
        final boolean newEnabled = visible && computeEnabled();
        if (enabled == newEnabled) {
            return;
        }
        this.enabled = newEnabled;
        notifyChanged("Enabled");
    }

    public final void scheduleUpdate() {
        // Wraps updateEnabled in an EnabledUpdateTask and hands it to SwtUi.runNowOrSync instead
        // of calling it directly.
        SwtUi.runNowOrSync(new EnabledUpdateTask(this));
    }

    public final Listener createListener() {
        return new SelectionRelay(this);
    }

    public final void perform() {
        // With no widget, the log line carries no source description.
        doPerform(null);
    }
    
    public final void performFromWidget(final Widget widget) {
        doPerform(widget);
    }
    
    public final void addListener(@NotNull final PropertyListener listener) {
        GuiUtils.assertTrue(!listeners.contains(listener));
        listeners.add(listener);
    }

    public final void removeListener(@NotNull final PropertyListener listener) {
        GuiUtils.assertTrue(listeners.contains(listener));
        listeners.remove(listener);
    }

    private void doPerform(final Widget widget) {
        SwtUi.checkSwtThread();
        // A disabled action is skipped silently, with no log entry.
        if (!enabled) { return; }

        // an already selected radio action is not performed again
        if (selectable && radioStyle && selected) {
            return;
        }

        // simulate radio/check behaviour of menu items
        if (selectable) {
            // For a radio action, selected is false here because of the check above, so
            // setSelected(false) does nothing and setSelected(true) fires one "Selected" change; a
            // check action flips its state and fires once.
            if (radioStyle) {
                setSelected(false);
                setSelected(true);
            } else {
                setSelected(!isSelected());
            }
        }

        final LogPriority priority = logger;
        final AppLogger actionLogger = LogManager.getLogger("q.action");
        priority.log(actionLogger, toLogString(widget));
        try {
            performAction();
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * In a release build, with no id, name "Open" and tool tip "Open file", this gives "Performing
     * 'Open, Open file'"; other builds put the class name and " - " first. With none of id, name
     * or tool tip set, the icon text, or '@' plus the class name, stands in.
     */
    private String toLogString(final Widget widget) {
        StringBuilder builder = new StringBuilder();
        if (!DebugUtils.isReleaseBuild()) {
            builder.append(getClass().getName()).append(" - ");
        }
        if (id != null) {
            builder.append(id);
        }
        if (name != null) {
            appendSeparator(builder);
            builder.append(name);
        }
        if (toolTip != null) {
            appendSeparator(builder);
            builder.append(toolTip);
        }
        if (name == null && toolTip == null && id == null) {
            if (iconText != null) {
                builder.append(iconText);
            } else {
                builder.append('@').append(getClass().getName());
            }
        }
        builder.insert(0, "Performing '").append("'");

        // MenuItem is not a Control, so the window part below applies to buttons and other
        // controls; menu items name their window through appendMenuPath.
        if (widget != null) {
            if (widget instanceof MenuItem) {
                final MenuItem item = (MenuItem)widget;
                builder.append(" menu item");
                appendMenuPath(item, builder.length(), builder);
            } else if (widget instanceof Button) {
                builder.append(" button");
            }

            // Appending to which window instance that event was sent
            if (widget instanceof Control) {
                Control control = ((Control)widget);
                Shell shell = control.getShell();
                if (shell != null) {
                    builder.append(" in window ").
                            append(DebugUtils.identityTag(shell));
                    Composite parent = shell.getParent();
                    // Walks every parent composite above the shell, adding each one's identity tag
                    // up to the top.
                    while (parent != null) {
                        builder.append(" owner ").
                                append(DebugUtils.identityTag(parent));
                        parent = parent.getParent();
                    }
                }
            }
        }

        return builder.toString();
    }

    private void notifyChanged(@NotNull final String property) {
        // The copy lets a listener add or remove listeners during notification without disturbing
        // the loop; an exception from one listener is logged and the rest are still notified.
        final PropertyListener[] listeners0 = (PropertyListener[])listeners.toArray(new PropertyListener[listeners.size()]);
        for (int i = 0, length = listeners0.length; i < length; i++) {
            final PropertyListener listener = listeners0[i];
            try {
                listener.propertyChanged(property);
            } catch (Exception e) {
                GuiUtils.logError("Exception occurred", e);
            }
        }
    }
    
    public static MenuPopulator getDefaultContext() {
        return null;
    }

    private static void appendSeparator(StringBuilder b) {
        // The separator is added only when the builder already has text, so the first part gets no
        // leading ", ".
        if (b.length() > 0) b.append(", ");
    }

    /**
     * Inserts the chain of parent menu names at insertPosition and appends where the menu lives.
     * For item Copy under Special under Edit in a menu bar, the first call inserts "Special". The
     * recursive call inserts "|" and then "Edit" before it, and the call for Edit reaches the bar
     * and appends " from menu in window ...". The first call then inserts " in ", giving " menu
     * item in Edit|Special from menu in window ...".
     */
    private void appendMenuPath(MenuItem item, int insertPosition, StringBuilder b) {
        Menu menu = item.getParent();
        if ((menu.getStyle() & SWT.BAR) != 0) {
            b.append(" from menu in window ").append(DebugUtils.toDebugString(menu.getShell()));
            return;
        } else {
            MenuItem parentItem = menu.getParentItem();
            if (parentItem != null) {
                boolean atEnd = (insertPosition == b.length());
                if (!atEnd) {
                    b.insert(insertPosition, '|');
                }
                b.insert(insertPosition, parentItem.getText());
                appendMenuPath(parentItem, insertPosition, b);
                if (atEnd) {
                    b.insert(insertPosition, " in ");
                }
                return;
            } else {
                Decorations decorations = menu.getParent();
                if (decorations != null) {
                    b.append(" from context menu in window ").append(DebugUtils.toDebugString(decorations.getShell()));
                } else {
                    b.append(" from application menu");
                }
            }
        }
    }
}
