/*
 * Compares the two files of a FileDiffNode while holding its lock from FileLocks, and remembers a
 * line-ending description for later status text. compare reads a side only if its path is an
 * existing regular file, passing null otherwise, and uses the reader factories of the two
 * EncodingSource objects. appendEolInfo adds nothing until compare has completed once.
 */
package nortania;

import java.io.File;

public class FileComparison {
    private final FileDiffNode session;
    private final FileLocks sessionHelper;
    private final EncodingSource leftSource;
    private final EncodingSource rightSource;
    private final DialogOwner comparisonOptions;

    private String eolDescription;

    public RepoPath getInfo() {
        return this.session.getPathRelation();
    }

    public ComparisonResult compare(CancelFlag f) throws CancelException {
        File leftFile = this.session.getLeftFile();
        File rightFile = this.session.getRightFile();
        // Acquired before the try, so release in finally runs only after a successful acquire,
        // including when a CancelException ends the comparison.
        this.sessionHelper.acquire(this.session);

        ComparisonResult result;
        try {
            FileInputSource leftSource = null;
            // A missing path or a directory gives a null source for that side.
            if (leftFile.isFile()) {
                leftSource = new FileInputSource(leftFile);
            }

            FileInputSource rightSource = null;
            if (rightFile.isFile()) {
                rightSource = new FileInputSource(rightFile);
            }

            TextFileDetector detector = new TextFileDetector(524288);
            FileComparer comparison = FileComparer.compare(this.leftSource.getEncoding().getReaderFactory(), this.rightSource.getEncoding().getReaderFactory(), leftSource, rightSource, detector, this.comparisonOptions);
            LineEnding leftEnding = comparison.getLeftEncoding();
            LineEnding rightEnding = comparison.getRightEncoding();
            // Equal endings give one name; different ones give both, so endings X and Y produce "X
            // vs. Y".
            String msg = leftEnding == rightEnding ? leftEnding.toString() : leftEnding + " vs. " + rightEnding;
            this.eolDescription = msg;
            result = new ComparisonResult(comparison, DiffGranularity.NONE, DiffGranularity.NONE);
        } finally {
            this.sessionHelper.release(this.session);
        }

        return result;
    }

    public FileComparison(FileDiffNode n, FileLocks org, EncodingSource left, EncodingSource right, DialogOwner owner) {
        this.session = n;
        this.sessionHelper = org;
        this.leftSource = left;
        this.rightSource = right;
        this.comparisonOptions = owner;
    }

    /**
     * With a stored description d, appends " (EOL: d)"; before compare has succeeded it appends
     * nothing.
     */
    public void appendEolInfo(StringBuilder sink) {
        if (this.eolDescription != null) {
            sink.append(" (EOL: ").append(this.eolDescription).append(")");
        }
    }
}
