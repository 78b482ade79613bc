/*
 * A DiffBlock2 that can be paired with one peer; setPeer sets the link in both directions.
 */
package nortania;

public final class LinkedBlockKey extends DiffBlock2 {
    private LinkedBlockKey peer;

    public LinkedBlockKey(ComparisonView diff, LineChangeKind type) {
        super(diff, type);
    }

    public final LinkedBlockKey getPeer() {
        return this.peer;
    }

    public final void setPeer(LinkedBlockKey peer) {
        this.peer = peer;
        // A null peer throws NullPointerException here, and a previous peer keeps its link to this
        // block.
        peer.peer = this;
    }
}
