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
    public final void execute() {
        // Hands loading of both inputs to the panel's syncFiles runner instead of reading them
        // here.
        this.owner.syncFiles.submit(new ContentLoader(this.owner, this.leftInput, this.rightInput));
    }
}
