package nortania;

/**
 * Copies the left text range and selects the target range on the right, passing that text along.
 */
final class SelectRangeTask implements Runnable {
    private NavigateRunnable parent;

    SelectRangeTask(NavigateRunnable navigateRunnable) {
        this.parent = navigateRunnable;
    }

    @Override
    public final void run() {
        String text = this.parent.owner.leftSide
                .getTextRange
                        (this.parent.range[0], this.parent.range[1]);
        this.parent.owner.rightSide.selectRange
                (this.parent.startOffset, this.parent.endOffset - this.parent.startOffset, text);
    }
}
