/*
 * Holds one direction of a Myers half-search: a FurthestArray that stores the furthest x on each
 * diagonal, plus the ends of the last snake followed. Each advance call asks the subclass for a
 * start point on a diagonal, follows matching elements from there and writes the new end back into
 * the array, where the next distance reads it. initialize must run before the first advance
 * because it seeds the array through the subclass hook.
 */
package nortania;

/**
 * class defining state of a half-search
 */
abstract class DiffSearch {
    protected DiffSearch(FurthestArray furthest) {
        this.furthest = furthest;
    }

    public final int getFurthest(int delta) {
        return furthest.getValue(delta);
    }

    /**
     * Converts the stored x on a diagonal to y as x minus delta. For example, x 5 on diagonal 2
     * gives y 3.
     */
    public final int getFurthestDelta(int delta) {
        return furthest.getValue(delta) - delta;
    }

    public final int getFurthestX() {
        return furthestX;
    }

    public final int getDelta() {
        return delta;
    }

    /**
     * For diagonal delta at distance d, furthestX and this.delta record the start point (x, y)
     * before the snake. The end of the snake is stored back for that diagonal.
     */
    public final void advance(DiffSequence sequence, int d, int delta) throws DiffException {
        int x1 = snakeEnd;
        int y1 = snakeDelta;
        furthestX = computeFurthest(furthest, delta, d);
        this.delta = furthestX - delta;
        snakeEnd = followSnake(sequence, furthestX, this.delta);
        snakeDelta = snakeEnd - delta;
        furthest.setValue(delta, snakeEnd);
    }

    /**
     * The snake markers are reset to −1, and then the subclass seeds the array with its starting
     * diagonal.
     */
    public final void initialize(DiffSequence sequence) {
        this.snakeEnd = -1;
        this.snakeDelta = -1;
        initFurthest(sequence, furthest);
    }

    public final void printGrid(DiffSequence sequence, int min, int max) {
        StringBuffer[] grid = new StringBuffer[sequence.getLengthB() + 1];
        for(int i=0; i<grid.length; i++) {
            grid[i] = new StringBuffer(sequence.getLengthA() + 1);
            grid[i].append('.');
            for(int j=0; j<sequence.getLengthA(); j++) {
                grid[i].append(i > 0 && i <= sequence.getLengthB() ? '*' : '.');
            }
        }
        for(int delta=min; delta<=max; delta++) {
            int x = getFurthest(delta);
            int y = getFurthestDelta(delta);
            if (x >= 0 && y >= 0 && y < grid.length && x < grid[y].length()) {
                grid[y].setCharAt(x, String.valueOf(Math.abs(delta % 9)).charAt(0));
            }
        }
    }

    // ----------- Private Part -------------------------
    private final FurthestArray furthest;
    private int furthestX;
    private int delta;
    private int snakeEnd;
    private int snakeDelta;

    protected abstract int computeFurthest(FurthestArray furthest, int delta, int d);
    protected abstract int followSnake(DiffSequence sequence, int fartherX, int fartherY) throws DiffException;
    protected abstract void initFurthest(DiffSequence sequence, FurthestArray furthest);
}
