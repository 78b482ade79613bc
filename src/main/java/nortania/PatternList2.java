/*
 * Holds the latest result rows, which FindBar.setItems replaces as a whole through replaceAll.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PatternList2 {
    public void replaceAll(List list) {
        // The previous content is discarded and the new elements are added in order.
        items.clear();
        items.addAll(list);

        for (Object listener : listeners) {

        }
    }

    private final Collection listeners = new ArrayList();
    private final List items = new ArrayList();
}
