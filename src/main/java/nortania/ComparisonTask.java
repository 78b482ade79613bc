/*
 * Builds range tables for the left and right documents and collects the ancestor's lines into
 * package-visible fields, so other code can read them once run has finished. The work happens only
 * while the session reports it is up to date and the document's root is not disposed. If either
 * check fails, run returns early and the fields keep their previous values.
 */
package nortania;

import java.util.List;

final class ComparisonTask implements Runnable {
	private BlockMergeOperation session;
    RangeTable leftTable;
    RangeTable rightTable;
    List lines;
    private TextLines document;

    ComparisonTask(BlockMergeOperation s, TextLines us1) {
        session = s;
        document = us1;
    }

    @Override
    public final void run() {
        // An outdated session returns before any field is set; on a fresh task leftTable,
        // rightTable and lines stay null.
        if (!session.isUpToDate()) {
           return;
        } else {
           // A document whose widget is disposed (window closed) also stops the task before any table is built.
           if (document.isRootDisposed()) {
              return;
           } else {
              DiffViewer view = session.view;
              TextLines doc = document;
              TextLines doc2 = document;
              TextLines leftDoc = session.model.getLeftDocument();
              TextLines rightDoc = session.model.getRightDocument();
              leftTable = session.createRangeTable(leftDoc);
              rightTable = session.createRangeTable(rightDoc);
              lines = BlockMergeOperation.getLines(session.model.getAncestorDocument());
              DiffViewer view1 = session.view;
           }
        }
     }
}
