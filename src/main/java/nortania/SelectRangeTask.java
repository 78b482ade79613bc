package nortania;

/**
 * Copies the left text range and puts it in place of the target range on the right.
 */
final class SelectRangeTask implements Runnable {
    private NavigateRunnable parent;

    SelectRangeTask(NavigateRunnable navigateRunnable) {
        this.parent = navigateRunnable;
    }

    @Override
    public final void run() {
        String text = this.parent.owner.leftSide
                .getText
                        (this.parent.range[0], this.parent.range[1]);
        this.parent.owner.rightSide.replaceText
                (this.parent.startOffset, this.parent.endOffset - this.parent.startOffset, text);
    }
}
