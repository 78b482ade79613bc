/*
 * Lists the matching regions between two sequences by recursive divide and conquer over a window
 * on the source. One MyersDiff, sized for the full lengths, is reused for every window. Each call
 * measures the edit distance of the window and then splits it at the region the matrix reports. It
 * recurses on the part before that region, emits the region, and recurses on the part after it, so
 * matches reach the sink in order. Indices inside the recursion are 1-based and relative to the
 * window. emitMatch converts them to 0-based absolute indices for the sink.
 */
package nortania;

public final class DiffSynchronizer
{
  private final DiffSequence source;
  private final RegionVisitor sink;
  private final MyersDiff matrix;


  public DiffSynchronizer( DiffSequence source, RegionVisitor sink, int heuristicForDiagonal )
  {
    // The diagonal heuristic must be at least 2; smaller values fail the assertion.
    Assert.assertTrue( heuristicForDiagonal >= 2, "" );
    this.source = source;
    this.sink = sink;
    this.matrix = new MyersDiff( source.getLengthA(), source.getLengthB(), heuristicForDiagonal );
  }


  public final void synchronize() throws DiffException
  {
    syncSegment( new WindowedSequence( source ) );
  }


  private void syncSegment( WindowedSequence seq ) throws DiffException
  {
    int costPrediction;
    // A window with an empty side has no matches, so nothing is emitted.
    if( seq.getLengthA() > 0 && seq.getLengthB() > 0 ) {
      costPrediction = matrix.computeEditDistance( seq );

      // A cost of zero means the two windows are identical, so the whole window is one match.
      if( costPrediction <= 0 )
        emitMatch( seq, 1, seq.getLengthA(), 1, seq.getLengthB() );
      else
      {
        int splitA0 = matrix.getRegion().getBeginA();
        int splitB0 = matrix.getRegion().getBeginB();
        int splitA1 = matrix.getRegion().getEndA();
        int splitB1 = matrix.getRegion().getEndB();

        // A cost of one is a single insertion or deletion, and the length difference tells which.
        // The first match stops one position short on the longer side, which leaves out the extra
        // element.
        if( costPrediction == 1 )
        {
          if( seq.getLengthB() == seq.getLengthA()+1 )
          {
            emitMatch( seq, 1, splitA0, 1, splitB0-1 );
            emitMatch( seq, splitA0+1, splitA1, splitB0+1, splitB1 );
          }
          else if( seq.getLengthA() == seq.getLengthB()+1 )
          {
            emitMatch( seq, 1, splitA0-1, 1, splitB0 );
            emitMatch( seq, splitA0+1, splitA1, splitB0+1, splitB1 );
          }
          else
          {
            Assert.assertTrue( false, "" );
          }
        }
        else
        {
          int startA = seq.getStartA();
          int startB = seq.getStartB();
          int endA = seq.getEndA();
          int endB = seq.getEndB();

          try
          {
            // The offsets are 1-based, so for startA=5 and splitA0=3 the left window covers 5..7.
            seq.setWindow( startA, startA+splitA0-1, startB, startB+splitB0-1 );
            syncSegment( seq );
            // The outer window is restored first because emitMatch's indices are relative to it.
            seq.setWindow( startA, endA, startB, endB );

            emitMatch( seq, splitA0+1, splitA1, splitB0+1, splitB1 );
            seq.setWindow( startA+splitA1-1+1, endA, startB+splitB1-1+1, endB );

            syncSegment( seq );
          }
          finally{ seq.setWindow( startA, endA, startB, endB ); }
        }
      }
    }
  }


  /**
   * Both ranges must have the same span, and a range with start greater than end emits nothing.
   * Example: with window start 5 and start1=2, the absolute 1-based index is 6 and the sink
   * receives 5.
   */
  private void emitMatch(WindowedSequence seq, int start1, int end1, int start2, int end2) throws DiffException
  {
    Assert.assertTrue( end1-start1 == end2-start2, "" );
    int length = end1 - start1;

    if( start1 > end1 || start2 > end2 ) {
      return;
    }

    for( int i = 0; i < length; i++ ) {
      Assert.assertTrue( seq.elementsEqual( start1+i, start2+i ), "" );
    }

    int relative1a = seq.getStartA()+start1-1;
    int relative1b = seq.getStartA()+end1-1;
    int relative2a = seq.getStartB()+start2-1;
    int relative2b = seq.getStartB()+end2-1;

    sink.visit( relative1a-1,
                relative1b-1,
                relative2a-1,
                relative2b-1 );
  }
}
