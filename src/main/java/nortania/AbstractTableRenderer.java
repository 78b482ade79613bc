/*
 * Shared base for table renderers that need to know whether a custom-drawn cell is clipped, with a
 * separate answer per platform. On macOS, class loading reads the private drawExpansion field of
 * the SWT Table through reflection. If that field is absent, loading the class fails.
 */
package nortania;

import java.lang.reflect.Field;

import com.miratra.sync.gui.ListHandler;
import com.miratra.sync.gui.RowComparator;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractTableRenderer implements ListHandler, RowComparator {

  /**
   * Stays null on other platforms, where isClipped never reads it.
   */
  private static final Field expansionField;

  static {
    Field field = null;
    if (Platform.isMacOs()) {
      try {
        field = Table.class.getDeclaredField("drawExpansion");
        field.setAccessible(true);
      } catch (NoSuchFieldException e) {
        throw new WrappedRuntimeException(e);
      }
    }
    expansionField = field;
  }

  public static boolean isClipped(@NotNull Event event) {
    boolean result;
    // Windows asks the GC, macOS reports clipped whenever the table is not drawing an expansion,
    // and every other platform always reports clipped.
    if (Platform.isWindows()) {
      result = event.gc.isClipped();
    } else if (Platform.isMacOs()) {
      try {
        result = !expansionField.getBoolean(event.widget);
      } catch (IllegalAccessException e) {
        throw new WrappedRuntimeException(e);
      }
    } else {
      result = true;
    }
    return result;
  }
}
