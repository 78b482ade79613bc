/*
 * Diffs two strings by token and reports the changes as inclusive character ranges. The second
 * tokenizer splits both strings, the token lists are diffed and then passed to
 * ChangeListNormalizer, and each token range is converted through the tokens' start offsets. The
 * first tokenizer is used only for the similarity checker returned by createSplitter.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SequenceDiffer implements DiffAlgorithmFactory {
    public SequenceDiffer(Tokenizer textSequence, Tokenizer modelSequence) {
        this.leftSource = textSequence;
        this.rightSource = modelSequence;
    }

    @Override
    public final SimilarityPredicate createSplitter() {
        return new SimilarityChecker(this.leftSource);
    }

    @Override
    public final List computeDiff(String first, String second, SyncCancelable monitor) throws DiffException {
        // Equal strings return an empty list without being tokenized.
        if (first.equals(second)) {
            return Collections.emptyList();
        } else {
            TokenizedText before = this.rightSource.split(first);
            TokenizedText after = this.rightSource.split(second);
            StringArrayDiffInput input = new StringArrayDiffInput(before.getTokens(), after.getTokens(), monitor);
            TextDiffer differ = new TextDiffer(input, new IdentityLabelProvider(input));
            List changes = differ.diff();
            ChangeListNormalizer normalizer = new ChangeListNormalizer(input);
            normalizer.coalesce(changes);
            List result = new ArrayList(changes.size());
            int[] oldOffsets = before.getOffsets();
            int[] newOffsets = after.getOffsets();

            // map token ranges back to character ranges
            for (ChangeRange range : (List<ChangeRange>) changes) {
                int startA;
                int endA;
                // For offsets [0,3] of tokens 'ab ' and 'cd' in 'ab cd', token 0 maps to 0..2
                // (next offset minus one) and token 1, the last, maps to 3..4 (to the text's end).
                // A start equal to the token count gives the empty range 5..4 at the end, and an
                // empty range at token 1 gives 3..2.
                if (range.getStartA() == oldOffsets.length) {
                    startA = first.length();
                    endA = startA - 1;
                } else {
                    startA = oldOffsets[range.getStartA()];
                    if (range.getEndA() == oldOffsets.length - 1) {
                        endA = first.length() - 1;
                    } else {
                        endA = oldOffsets[range.getEndA() + 1] - 1;
                    }
                }

                int startB;
                int endB;
                // The same mapping for the second string, using its own offsets.
                if (range.getStartB() == newOffsets.length) {
                    startB = second.length();
                    endB = startB - 1;
                } else {
                    startB = newOffsets[range.getStartB()];
                    if (range.getEndB() == newOffsets.length - 1) {
                        endB = second.length() - 1;
                    } else {
                        endB = newOffsets[range.getEndB() + 1] - 1;
                    }
                }

                result.add(new ChangeRange("different", startA, endA, startB, endB));
            }
            return result;
        }
    }

    private final Tokenizer leftSource;
    private final Tokenizer rightSource;
}
