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
        job.compare.getSettings().refresh(false);
    }

    CompareJobFinisher(final CompareJob compareJob)
    {
        job = compareJob;
    }

    private CompareJob job;
}
