/*
 * Loads two files, each with its own encoding, into the frame's compare controller and then runs
 * the given follow-up task.
 */
package nortania;

import java.io.File;

/**
 * Loads a pair of files into a file compare window, then runs the follow-up task.
 */
final class FileCompareTask implements Runnable {
  private final FileCompareFrame frame;
  private final File leftFile;
  private final EncodingSpec leftEncoding;
  private final File rightFile;
  private final EncodingSpec rightEncoding;
  private final Runnable then;

  FileCompareTask(final FileCompareFrame frame, final File leftFile, final EncodingSpec leftEncoding, final File rightFile, final EncodingSpec rightEncoding, final Runnable then) {
    this.frame = frame;
    this.leftFile = leftFile;
    this.leftEncoding = leftEncoding;
    this.rightFile = rightFile;
    this.rightEncoding = rightEncoding;
    this.then = then;
  }

  @Override
  public final void run() {
    frame.compareController.loadFiles(new FileCompare(leftFile, leftEncoding), new FileCompare(rightFile, rightEncoding));
    // The follow-up runs only after loadFiles returns; if loading throws, it does not run.
    then.run();
  }
}
