/*
 * Adds one "Copy Selection" item to a context menu. The item and its keystroke show only when the
 * range that performAction returns is not empty.
 */
package nortania;

import com.miratra.sync.gui.MenuBuilder;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

public abstract class CopySelectionMenuProvider implements ContextMenuProvider {

  final Display display;

  protected abstract Point performAction();

  protected abstract String getKeystroke();

  // ### Builder. ###

  public static ContextMenuProvider forPanel(@NotNull AbstractDiffPanel panel) {
    return new StatusAwareDisplayTask(panel.getDisplay(), panel);
  }

  // ### Construction. ###

  protected CopySelectionMenuProvider(@NotNull Display display) {
    this.display = display;
  }

  // ### MenuProvider contract. ###

  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public final void populateMenu(int vkeyCode, Integer modifiers, @NotNull Menu dropdown, @NotNull MenuBuilder builder) {

    // performAction runs while the menu is built. A point such as (7, 7) gives no keystroke and a
    // hidden item, while (3, 9) shows the item.
    Point caret = performAction();
    String keySequence = ((caret.x == caret.y) ? null : getKeystroke());

    LabelledAction e = new LabelledAction(this, "Copy Selection", keySequence);
    boolean keystroke = (keySequence != null);
    e.setVisible(keystroke);
    builder.add(e);
  }
}
