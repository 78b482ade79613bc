package nortania;

/**
 * A running job's link back to its progress display: it can be cancelled and is told when the job
 * has finished.
 */
public interface Operation extends CancelFlag
{
  /**
   * Tells the progress display that the job has ended.
   */
  void finish();
}
