/*
 * Runs the type-ahead popup over a TableController's rows. search compiles the typed text with the
 * DefaultMatcher, scans the rows from a start point chosen by the direction code, wrapping around
 * the ends, and selects the first row that matches. install creates the instance and discards it;
 * the listeners registered on the control and the view keep references to it.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class ViewTypeAheadSearch
extends TypeAheadPopup {

    public static void install(@NotNull TableController view, @NotNull DefaultMatcher matcher, boolean bindSearchAction) {
        if (view == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (matcher == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        new ViewTypeAheadSearch(view, matcher, bindSearchAction);
    }

    @NotNull
    private final TableController view;
    @NotNull
    private final DefaultMatcher matcher;

    private ViewTypeAheadSearch(@NotNull TableController view, @NotNull DefaultMatcher matcher, boolean bindSearchAction) {
        super(view.getControl());
        if (view == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (matcher == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.view = view;
        this.matcher = matcher;
        view.addStateListener(new SearchCloseListener(this));
        // When requested, a DelegatingAction that wraps this search is added as the view's default
        // click action.
        if (bindSearchAction) {
            DelegatingAction action = new DelegatingAction(this);
            view.addDefaultClickAction(action);
        }
    }

    @Override
    protected final boolean search(@NotNull String searchString, int direction) {
        if (searchString == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Compiles the pattern once per call and reuses it for every row checked.
        NameFilter pattern = this.matcher.compile(searchString);
        int count = this.view.getRowCount();
        if (count == 0) {
            return false;
        }
        // No selection, reported as a negative index, counts as row 0.
        int start = this.view.getSelectionIndex();
        start = Math.max(start, 0);
        // Turns the direction code into a start row and a step. -2 starts at row 0 going forward;
        // -1 starts one row above the selection going backward; 0 rechecks the selected row going
        // forward; 1 starts one row below the selection; 2 starts at the last row going backward.
        // For example, with count 5, selection 4 and direction 1, the scan starts at row 0. Any
        // other code throws.
        if (direction == -2) {
            start = 0;
            direction = 1;
        } else if (direction == -1) {
            start = ViewTypeAheadSearch.wrapIndex(start - 1, count);
        } else if (direction == 0) {
            direction = 1;
        } else if (direction == 1) {
            start = ViewTypeAheadSearch.wrapIndex(start + 1, count);
        } else if (direction == 2) {
            start = count - 1;
            direction = -1;
        } else {
            throw new WrappedRuntimeException("unexpected " + direction);
        }
        // Checks at most count rows, so a full loop without a match returns false. Null rows are
        // skipped.
        int i = 0;
        while (i < count) {
            Object row;
            if ((row = this.view.getRow(start)) != null && this.matcher.matches(pattern, row)) {
                this.view.selectItem(row);
                return true;
            }
            start = ViewTypeAheadSearch.wrapIndex(start + direction, count);
            ++i;
        }
        return false;
    }
}
