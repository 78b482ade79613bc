/*
 * Action that registers itself with a CompareModel and exports the panel's current comparison to
 * HTML. perform collects the view and both absolute paths and passes them, with the dialog owner,
 * to HtmlExportAction. checkTarget allows the action only while the model is not active.
 */
package nortania;

import java.io.File;

final class ReportViewTask extends ObjectAction
{
    private final DualFilePanel owner;
    private final DialogOwner options;

    public ReportViewTask(final CompareModel model, final DualFilePanel owner, final DialogOwner options) {
        super(model);
        if (model == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (owner == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (options == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.owner = owner;
        this.options = options;
        // Registration comes after all argument checks, so a rejected argument leaves the model
        // unchanged.
        model.addAction(this);
    }

    @Override
    protected final void perform(final Object o) {
        // ObjectAction passes the target as an Object, so a value that is not a CompareModel fails
        // this cast.
        final CompareModel model = (CompareModel)o;
        if (model == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final DiffView view = this.owner.getView();
        final File leftFile = this.owner.getLeftFile().getFile();
        final File rightFile = this.owner.getRightFile().getFile();
        final String leftPath = (leftFile != null) ? leftFile.getAbsolutePath() : "<none>";
        final String rightPath = (rightFile != null) ? rightFile.getAbsolutePath() : "<none>";
        HtmlExportAction.exportHtml(leftPath, rightPath, view, this.options);
    }

    @Override
    protected final boolean checkTarget(final Object o) {
        final CompareModel compareModel;
        if ((compareModel = (CompareModel)o) == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Only an idle model can be exported.
        return !compareModel.isActive();
    }
}
