/*
 * Carries the left range, as start and length, and the right target offsets; running it queues a
 * SelectRangeTask through the owner's dispatcher with the direction flag.
 */
package nortania;

final class NavigateRunnable implements Runnable {
    final int[] range;
    final int startOffset;
    final int endOffset;
    final NavigationAction owner;

    NavigateRunnable(NavigationAction navigationAction, int[] range, int startOffset, int endOffset) {
        this.owner = navigationAction;
        this.range = range;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    @Override
    public final void run() {
        owner.strategy.runLater
                (this.owner.leftToRight,
                        new SelectRangeTask(this));
    }
}
