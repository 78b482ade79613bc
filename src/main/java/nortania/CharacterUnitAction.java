package nortania;

/**
 * Pastes the selected characters
 */
public final class CharacterUnitAction extends SelectionAwareAction {

    /**
     * Creates a new <code>CharacterUnitAction</code> for the given
     * diff controller.
     */
    public CharacterUnitAction(DiffViewController diffController) {
        super(diffController);
    }

    @Override
    protected final boolean isApplicable(MergeTextView view) {
        // Enabled only when the diff works at character granularity.
        return (view.getGranularity() == DiffGranularity.CHARACTERS);
    }

    @Override
    protected final void process(MergeTextView view) {
        view.paste();
    }

}
