/*
 * Runs the edit-path search backwards from the ends of both sequences. initFurthest centres the
 * furthest array on the diagonal lengthA-lengthB and seeds it at lengthA. followSnake walks
 * matching elements toward index zero. cost gives the unconsumed length on both sides for a
 * diagonal.
 */
package nortania;

final class EditPathFinder extends DiffSearch
{
  private int diagonal;
  private int lengthA, lengthB;

  public EditPathFinder(int lengthA, int lengthB) {

    // lengthA, lengthB and the centre diagonal stay unset until initFurthest runs.
    super( new FurthestArray( lengthA+lengthB ) );
  }

  @Override
  protected final int computeFurthest(FurthestArray furthest, int diagonal, int costOfCheapestEdit)
  {
    // On the upper edge the step comes from diagonal-1, and on the lower edge from diagonal+1
    // minus one. Between the edges it takes whichever candidate reaches the smaller A index.
    if(    diagonal - this.diagonal == costOfCheapestEdit
        || diagonal - this.diagonal != costOfCheapestEdit
            && diagonal - this.diagonal != -costOfCheapestEdit
            && furthest.getValue( diagonal+1 ) > furthest.getValue( diagonal-1 ) )
    {
      return furthest.getValue( diagonal-1 );
    }

    return furthest.getValue( diagonal+1 ) - 1;
  }


  @Override
  protected final int followSnake( DiffSequence seq, int indexA, int indexB ) throws DiffException {

    // The loop stops at index zero on either side or at the first mismatch.
    for(; indexA > 0 && indexB > 0; --indexA, --indexB) {
      if( !seq.elementsEqual( indexA, indexB ) )
        break;
    }

    return indexA;
  }

  public final int cost(int diagonal) {

    return this.lengthA-getFurthest( diagonal )+this.lengthB-getFurthestDelta( diagonal );
  }

  @Override
  protected final void initFurthest( DiffSequence seq, FurthestArray furthest )
  {
    this.lengthA = seq.getLengthA();
    this.lengthB = seq.getLengthB();
    this.diagonal = lengthA - lengthB;

    furthest.setCenter( diagonal );
    furthest.setValue( diagonal-1, this.lengthA );
  }
}
