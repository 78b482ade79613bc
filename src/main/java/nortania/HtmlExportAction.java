/*
 * Lets the user pick where to save an HTML file and hands the chosen file to HtmlExportCallback,
 * which writes the diff there. The static exportHtml needs no action instance; performAction calls
 * it with the instance's four fields.
 */
package nortania;

public final class HtmlExportAction extends Action2 {
    public static void exportHtml(String leftName, String rightName, DiffView model, DialogOwner owner) {
        FileChooser chooser = FileChooser.forSave(new NameValuePair("HTML-files", "*.html"), ParentDirectoryValidator.create("Export as HTML-File"), (String)null);
        chooser.choose((java.io.File)null, owner, new HtmlExportCallback(leftName, rightName, model, owner));
    }

    @Override
    protected final void performAction() {
        exportHtml(this.leftName, this.rightName, this.model, this.owner);
    }

    private String leftName;
    private String rightName;
    private DiffView model;
    private DialogOwner owner;
}
