package nortania;

/**
 * Runs on the SWT thread to refresh the settings view once a batch of changes ends.
 */
final class CompareJobFinisher
    implements Runnable
{
    @Override
    public final void run()
    {
        // A batch copies and deletes, which can add or remove folders, so the tree is loaded again
        // along with the table.
        job.compare.getSettings().scheduleLoad();
    }

    CompareJobFinisher(final CompareJob compareJob)
    {
        job = compareJob;
    }

    private CompareJob job;
}
