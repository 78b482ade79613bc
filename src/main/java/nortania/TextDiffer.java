/*
 * Finds differing regions between two labelled sequences. One marking is kept per row and per
 * column, taken from the LabelProvider. diff runs a DiffSynchronizer given this object, whose
 * visit marks rows and columns equal through mapRow and mapColumn. GuiUtils.diffSequences then
 * walks both arrays with this object as DiffCallbacks, and createChange turns each non-equal run
 * into a ChangeRange.
 */
package nortania;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Visitor used to implement text diff functionality.
 */
public final class TextDiffer implements RegionVisitor, DiffCallbacks {
    private static final String EQUAL = "equal";
    private static final String DIFFERENT = "different";

    @NotNull private final DiffSequence source;
    @NotNull private final LabelProvider sequence;
    @NotNull private final String[] markedA;
    @NotNull private final String[] markedB;
    private final int maxBudget;

    /**
     * Builds a marking array with every entry DIFFERENT, the unmarked state that visit expects.
     */
    public static String[] newMarks(int size){
        final String[] data = new String[size];

        for(int i = 0; i < data.length; i++){
            data[i] = DIFFERENT;
        }

        return data;
    }

    /**
     * Initializes new instance.
     */
    public TextDiffer(
            DiffSequence source,
            LabelProvider sequence) {
        // With no budget given, Integer.MAX_VALUE is passed on to DiffSynchronizer.
        this(source, sequence, Integer.MAX_VALUE);
    }

    /**
     * Initializes new instance.
     */
    public TextDiffer(
            DiffSequence source,
            LabelProvider sequence,
            int maxBudget) {
        Assert.assertNotNull(source);
        Assert.assertNotNull(sequence);
        this.source = source;
        this.sequence = sequence;
        // validate returns the array it is given, so visit writes into whatever arrays the
        // provider returned; any null label fails here.
        this.markedA = validate(sequence.getRowLabels());
        this.markedB = validate(sequence.getColumnLabels());
        this.maxBudget = maxBudget;
    }

    @Override
    public final void visit(int rowFrom, int rowTo, int columnFrom, int columnTo){
        for(int i = rowFrom; i <= rowTo; i++){
            // Each row or column can be marked equal only once; visiting it again fails this
            // assertion.
            Assert.assertTrue(!isEqual(markedA[sequence.mapRow(i)]), "");
            markedA[sequence.mapRow(i)] = EQUAL;
        }
        for(int i = columnFrom; i <= columnTo; i++){
            Assert.assertTrue(!isEqual(markedB[sequence.mapColumn(i)]), "");
            markedB[sequence.mapColumn(i)] = EQUAL;
        }
    }

    @Override
    public final boolean isEqual(@NotNull String marking){
        return EQUAL.equals(marking);
    }

    public final List diff()
            throws DiffException {
        final DiffSynchronizer diff = new DiffSynchronizer(source, this, maxBudget);
        diff.synchronize();
        return GuiUtils.diffSequences(markedA, markedB, this);
    }

    private static String[] validate(String[] markings){
        for(String marking : markings) {
            GuiUtils.requireNotNull(marking);
        }
        return markings;
    }

    @Override
    @Nullable
    public final Object createChange(
            int rowFrom,
            int rowTo,
            int columnFrom,
            int columnTo,
            @NotNull String marking){
        // Equal runs yield null, so only differing runs become ChangeRange objects.
        if (isEqual(marking)) {
            return null;
        } else {
            return new ChangeRange(marking, rowFrom, rowTo, columnFrom, columnTo);
        }
    }
}
