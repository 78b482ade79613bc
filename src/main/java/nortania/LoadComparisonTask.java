package nortania;

final class LoadComparisonTask extends CallbackBase
{
    private DualFilePanel owner;
    private FileCompare leftInput;
    private FileCompare rightInput;

    LoadComparisonTask(final DualFilePanel owner, final FileCompare file, final FileCompare fileCompare) {
        super();
        this.owner = owner;
        this.leftInput = file;
        this.rightInput = fileCompare;
    }

    @Override
    public final void onSuccess() {
        // Hands loading of both inputs to the panel's task callback instead of reading them
        // here.
        this.owner.callback.handle(new ContentLoader(this.owner, this.leftInput, this.rightInput));
    }
}
