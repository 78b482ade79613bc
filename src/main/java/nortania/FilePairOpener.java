/*
 * Opens file comparison windows for the session's entries: text pairs are opened directly, binary
 * pairs are dropped, and a lone binary pair triggers a dialog asking whether to force it open.
 * checkTarget and perform share filterComparable, and openAll builds one refresh task and one
 * compare window per pair.
 */
package nortania;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Action which opens the selected file pairs for comparison.
 *
 */
final class FilePairOpener
    extends ObjectAction
{
    private void openAll(final Collection filteredItems)
    {
        // Each pair gets its own refresh task tied to its path relation; encodings are read from
        // the left and right sources at the moment each window opens.
        for (final Iterator i = filteredItems.iterator(); i.hasNext();)
        {
            final FileDiffNode item = (FileDiffNode) i.next();
            final SessionRefreshTask options =
                new SessionRefreshTask(item.getPathRelation(), compareAction, browser, this.options);
            FileCompareFrame
                .open(context, item.getLeftFile(), this.leftEncodingSource.getEncoding(), item.getRightFile(),
                    this.rightEncodingSource.getEncoding(), options, frame, false, Runnables.NO_OP);
        }
    }

    /**
     * Returns a copy without the non-text pairs, so the session list is not changed; for example,
     * three entries with one binary yield two. Every entry must be a FileDiffNode or the cast
     * throws.
     */
    private static Collection filterComparable(final List items)
    {
        final List filterItems = new ArrayList(items);
        for (final Iterator i = filterItems.iterator(); i.hasNext();)
        {
            final FileDiffNode item = (FileDiffNode) i.next();
            final boolean binary = item.getFileInfo() != ContentKind.TEXT;
            if (binary)
            {
                i.remove();
            }
        }
        return filterItems;
    }

    @Override
    protected final boolean checkTarget(@NotNull final Object o)
    {
        final CompareSession compare = (CompareSession) o;

        if (compare.isActive())
        {
            return false;
        }

        if (!compare.hasDifferences())
        {
            return false;
        }

        final List items = compare.getEntries();
        // Enabled for a single entry even if it is binary, because perform can then offer to force
        // it; with several entries at least one must be text.
        if (items.size() == 1 || filterComparable(items).size() > 0)
        {
            return true;
        }

        return false;
    }

    @Override
    protected final void perform(@NotNull final Object o)
    {
        final CompareSession compare = (CompareSession) o;

        // Offer to force opening a single file pair that was detected as binary
        final List items = compare.getEntries();
        final List filteredItems = new ArrayList(filterComparable(items));

        // Only a lone pair is offered for forcing; with several all-binary entries filteredItems
        // is empty and openAll opens nothing.
        if (filteredItems.isEmpty() && items.size() == 1)
        {
            final CheckBoxDialog dialog =
                new CheckBoxDialog("Compare File Pair", "Do you want to force opening this file pair?",
                    "The file pair has been detected as binary file, because it contains bytes unusual in text files.",
                    "Force Compare", true, null, frame);
            // The callback gets the unfiltered single-item list, not filteredItems.
            dialog.show(new ApplyListAction(this, items));
            return;
        }

        openAll(filteredItems);
    }

    /**
     * Gives other classes in the package a static way to run the private openAll.
     */
    static void access$000(final FilePairOpener opener, final Collection items)
    {
        opener.openAll(items);
    }

    public FilePairOpener(@NotNull final CompareSession compare, @NotNull final ChangeNotifier browser,
        @NotNull final EncodingSource leftEncodingSource, @NotNull final EncodingSource rightEncodingSource,
        @NotNull final SessionController context, @NotNull final SynchronizeSession compareAction,
        @NotNull final FileLocks options, @NotNull final DialogOwner frame)
    {
        super(compare);
        this.browser = browser;
        this.context = context;
        this.leftEncodingSource = leftEncodingSource;
        this.rightEncodingSource = rightEncodingSource;
        this.compareAction = compareAction;
        this.options = options;
        this.frame = frame;
        compare.addAction(this);
    }

    private final ChangeNotifier browser;
    private final EncodingSource leftEncodingSource;
    private final EncodingSource rightEncodingSource;
    private final SessionController context;
    private final SynchronizeSession compareAction;
    private final FileLocks options;
    private final DialogOwner frame;
}
