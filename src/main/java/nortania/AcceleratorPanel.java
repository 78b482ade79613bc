package nortania;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.ControlMetrics;
import com.miratra.sync.gui.KeyStroke;

/**
 * Edits the accelerators of the menu items: a table of all menu items with their accelerators, a
 * field that records the pressed keys and buttons to assign or remove an accelerator. Problems,
 * such as an accelerator already used by another item, are reported through setMessage.
 */
public abstract class AcceleratorPanel {
  private final MenuRegistry menus;
  private final ActionRegistryImpl registry;
  private final DialogOwner dialogOwner;

  /**
   * The edited accelerators: action id to key stroke, null for none.
   */
  final Map entries = new HashMap();
  /**
   * The AcceleratorEntry rows in table order; findEntry searches them in this order.
   */
  private final List rows = new ArrayList();

  private TableController table;
  ShortcutField assignedField;
  private Button assignButton;
  private Button removeButton;
  private SyncState state;

  protected AcceleratorPanel(@NotNull final MenuRegistry menus, @NotNull final ActionRegistryImpl registry, @NotNull final DialogOwner dialogOwner) {
    this.menus = menus;
    this.registry = registry;
    this.dialogOwner = dialogOwner;
  }

  protected abstract void setMessage(String message);

  @NotNull
  public final Control createControl(@NotNull final Composite parent) {
    final Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(new GridLayout(4, false));

    table = new TableController(true, composite);
    table.addColumn(new AcceleratorTextColumn("Menu Item"));
    table.addColumn(new ValueLabelProvider(this, "Accelerator"));
    table.addColumn(new DiffLabelProvider(this, "New Accelerator"));
    table.setPreferredSize(3, 500);
    // The table spans all four grid columns; the field and the two buttons share the row below it.
    table.installHandler(new ConfigColumnProvider(this, false));
    // A double click or Return on an item moves the focus to the accelerator field.
    table.addClickAction(new DeferredRefresh(this));
    table.addSelectionListener(new ActionRunner(this));
    // GridLayout ignores the stored preferred size, so the table's size goes into the hints.
    final GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1);
    final Point tableSize = ControlMetrics.computeSize(table.getControl(), false);
    tableData.widthHint = tableSize.x;
    tableData.heightHint = tableSize.y;
    table.getControl().setLayoutData(tableData);

    assignedField = new ShortcutField("Accelerator:", composite);
    assignedField.getMainControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    assignButton = ClientAreaWrapper.createButton(false, composite);
    assignButton.setText("&Assign");
    // Assigns the recorded key stroke; Remove passes null.
    assignButton.addListener(SWT.Selection, event -> assign(state.getState()));
    removeButton = ClientAreaWrapper.createButton(false, composite);
    removeButton.setText("&Remove");
    removeButton.addListener(SWT.Selection, event -> assign(null));

    // The state is created after the table and field it observes, then applied once so the buttons
    // start out right.
    state = new SyncState(table, assignedField);
    state.addAction(new RefreshTask2(this, state));
    applyState(this, state);
    return composite;
  }

  /**
   * Fills the editor with the menu items and their accelerators from the mapping.
   */
  public final void save(@NotNull final KeyMapping mapping) {
    // Both are cleared so that filling again does not keep rows or edits from an earlier mapping.
    rows.clear();
    entries.clear();
    menus.accept(new ItemCollector(this, registry, rows, mapping));
    for (final Iterator it = rows.iterator(); it.hasNext(); ) {
      final AcceleratorEntry entry = (AcceleratorEntry)it.next();
      // The edits start as the mapping's current accelerators.
      entries.put(entry.getAction(), entry.getKeyStroke());
    }
    table.setRows(rows);
  }

  /**
   * Writes the changed accelerators back into the mapping.
   */
  public final void load(@NotNull final KeyMapping mapping) {
    for (final Iterator it = rows.iterator(); it.hasNext(); ) {
      final AcceleratorEntry entry = (AcceleratorEntry)it.next();
      final KeyStroke keyStroke = (KeyStroke)entries.get(entry.getAction());
      // Unchanged rows are not written, so the mapping keeps its own value for them.
      if (!CompareUtils.nullSafeEquals(keyStroke, entry.getKeyStroke())) {
        mapping.setKeyStroke(entry.getAction(), keyStroke);
      }
    }
  }

  /**
   * Shows the accelerator of the selected item in the field.
   */
  final void updateAssignedState() {
    final AcceleratorEntry entry = (AcceleratorEntry)table.getSingleSelected();
    assignedField.setShortcut(entry != null ? (KeyStroke)entries.get(entry.getAction()) : null);
  }

  /**
   * Enables the buttons for the selected item and the recorded keys and reports a key that cannot
   * be used or is used by another item.
   */
  static void applyState(final AcceleratorPanel panel, final SyncState state) {
    final AcceleratorEntry entry = (AcceleratorEntry)state.getSingleItem();
    final KeyStroke keyStroke = state.getState();
    String message = null;
    // A stroke still being recorded, or no single selected row, is never assignable.
    boolean assignable = entry != null && keyStroke != null && keyStroke.isComplete();
    if (assignable && !isUsable(panel, keyStroke)) {
      message = "'" + keyStroke.getText() + "' can't be used as accelerator.";
      assignable = false;
    } else if (assignable) {
      final AcceleratorEntry other = panel.findEntry(keyStroke);
      // A clash only sets the message; Assign stays enabled and assign takes the stroke from the
      // other item.
      if (other != null && other != entry) {
        message = "'" + keyStroke.getText() + "' is already assigned to '" + other.getText() + "'.";
      }
    }
    // keyStroke is not null here when assignable is true. Assign is disabled when the item already
    // has this stroke.
    panel.assignButton.setEnabled(assignable && !keyStroke.equals(panel.entries.get(entry.getAction())));
    panel.removeButton.setEnabled(entry != null && panel.entries.get(entry.getAction()) != null);
    panel.setMessage(message);
  }

  private static boolean isUsable(final AcceleratorPanel panel, final KeyStroke keyStroke) {
    final int keyCode = keyStroke.getKeyCode();
    final boolean noModifiers = keyStroke.getModifiers() == 0;
    // Without modifiers a character key would no longer type.
    if (noModifiers && (keyCode & SWT.KEYCODE_BIT) == 0 && keyCode != SWT.ESC && keyCode != SWT.DEL) {
      return false;
    }
    // Letters are recorded upper-case, as the registry expects them.
    return ActionRegistryImpl.isValidKeyCode(panel.registry, keyCode, noModifiers);
  }

  private AcceleratorEntry findEntry(final KeyStroke keyStroke) {
    for (final Iterator it = rows.iterator(); it.hasNext(); ) {
      final AcceleratorEntry entry = (AcceleratorEntry)it.next();
      // Returns the first row in table order; assign keeps each stroke on at most one row.
      if (keyStroke.equals(entries.get(entry.getAction()))) {
        return entry;
      }
    }
    return null;
  }

  /**
   * Gives the selected item the key stroke (null removes its accelerator); another item with the
   * same key stroke loses it.
   */
  private void assign(final KeyStroke keyStroke) {
    final AcceleratorEntry entry = (AcceleratorEntry)state.getSingleItem();
    if (entry == null) {
      return;
    }
    if (keyStroke != null) {
      final AcceleratorEntry other = findEntry(keyStroke);
      if (other != null) {
        // Keeps key strokes unique: the previous owner loses the stroke before the selected item
        // gets it.
        entries.put(other.getAction(), null);
      }
    }
    entries.put(entry.getAction(), keyStroke);
    // Refreshes the table so the New Accelerator column shows the change.
    table.refresh();
    applyState(this, state);
  }

  /**
   * The menu path of the item.
   */
  private static final class AcceleratorTextColumn extends AbstractTextColumn {
    AcceleratorTextColumn(final String name) {
      super(name);
    }

    @Override
    public final String getText(final Object value) {
      return ((AcceleratorEntry)value).getText();
    }
  }
}
