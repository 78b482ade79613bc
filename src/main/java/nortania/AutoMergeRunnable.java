/*
 * Offers an automatic merge once a comparison has loaded. If the owner panel reports fully
 * resolved, it counts the blocks that can be taken over and, when there are any, asks the user in
 * a dialog. Confirming goes through AutoMergeConfirm to owner.alignLines.
 */
package nortania;

final class AutoMergeRunnable implements Runnable {
    final AbstractMergePanel owner;
    private final DialogOwner parent;

    public AutoMergeRunnable(AbstractMergePanel owner, DialogOwner parent) {
        this.owner = owner;
        this.parent = parent;
    }

    @Override
    public final void run() {
        if (!owner.isFullyResolved()) {
            return;
        }

        ComparisonView comparison = owner.getDiffs();
        int count = 0;
        // Counts the blocks alignLines takes: neither equal nor conflicted.
        for (DiffElement element : (Iterable<DiffElement>) comparison) {
            DiffKind kind = (DiffKind) element.getKind();
            if (!kind.isConflicted() && !kind.hasNext()) {
                count++;
            }
        }

        // With nothing to merge, no dialog is shown.
        if (count == 0) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        // Example: a count of 1 gives "Do you want 1 change to be automatically merged?", and a
        // count of 3 gives "... 3 changes ...".
        builder.append("Do you want ").append(count).append(" change");
        if (count > 1) {
            builder.append("s");
        }
        builder.append(" to be automatically merged?");
        // The dialog is titled Merge Changes, has a Merge button and is owned by parent; its
        // primary choice triggers the merge through AutoMergeConfirm.
        new CheckBoxDialog("Merge Changes", builder.toString(),
                "Changes which do not affect the same lines can be automatically merged.", "Merge", true, null, parent)
                .show(new AutoMergeConfirm(this));
    }
}
