/*
 * A DiffBlockList subtype whose second constructor does not store the model it receives.
 */
package nortania;

public class ComparisonView extends DiffBlockList {
    public ComparisonView() {
    }

    public ComparisonView(DiffModel model) {
        super();
    }
}
