/*
 * Supplies the localized texts for dialogs, wizards, editors, the file chooser, the search form
 * and the proxy settings, all read through MessageBundle from a "Bundle" resource next to this
 * class. OK, Cancel, Close, Finish, Back and Next are read once when the class loads, and every
 * other getter looks up its key on each call. On macOS, Back and Next use fixed English wording
 * without arrows, and ellipses use the single ellipsis character. Other platforms use the bundle
 * text with arrows and three dots.
 */
package nortania;

import java.io.File;

public final class DialogStrings {
    public static String getOk() {
        return ok;
    }

    public static String getCancel() {
        return cancel;
    }

    public static String getClose() {
        return close;
    }

    private static String backText() {
        // On macOS the fixed text replaces the bundle value, so the bundle's back text is not used
        // there.
        return Platform.isMacOs() ? "Go Back" : DialogStrings.back;
    }

    public static String getBack() {
        if (Platform.isMacOs()) {
            return backText();
        }
        // Off macOS a bundle value X becomes "< X", and getNext correspondingly gives "X >".
        return "< " + backText();
    }

    private static String nextText() {
        return Platform.isMacOs() ? "Continue" : next;
    }

    public static String getNext() {
        if (Platform.isMacOs()) {
            return nextText();
        }
        return nextText() + " >";
    }

    public static String getFinish() {
        return finish;
    }

    public static String getInputValidation() {
        return bundle.getString("dlg.inputValidation");
    }

    public static String getDirectoryChooserTitle() {
        return bundle.getString("dlg.directoryChooser.title");
    }

    public static String getOpenFileTitle() {
        return bundle.getString("dlg.fileChooser.openFile.title");
    }

    public static String getSaveFileTitle() {
        return bundle.getString("dlg.fileChooser.saveFile.title");
    }

    public static String getSelectFileTitle() {
        return bundle.getString("dlg.fileChooser.selectFile.title");
    }

    public static String getDirectorySpecifiedMessage() {
        return bundle.getString("dlg.fileChooser.msgSave.directorySpecified");
    }

    public static String getDirectorySpecifiedInfo() {
        return bundle.getString("dlg.fileChooser.msgSave.directorySpecified.info");
    }

    public static String getCreateDirectoryMessage(final File file) {
        // describeFile fills placeholder {0} of the pattern, so a long path appears by file name
        // only.
        return bundle.getFormatted("dlg.fileChooser.msgSave.createDirectory", describeFile(file));
    }

    public static String getCreateDirectoryInfo() {
        return bundle.getString("dlg.fileChooser.msgSave.createDirectory.info");
    }

    public static String getCreateButton() {
        return bundle.getString("dlg.fileChooser.msgSave.btnCreate");
    }

    public static String getCouldNotCreateDirectoryMessage(final File file) {
        return bundle.getFormatted("dlg.fileChooser.msgSave.couldNotCreateDirectory", describeFile(file));
    }

    public static String getCouldNotCreateDirectoryInfo() {
        return bundle.getString("dlg.fileChooser.msgSave.couldNotCreateDirectory.info");
    }

    public static String getValueOutOfRangeMessage(final String s, final String s2, final String s3) {
        // The three strings fill placeholders {0}, {1} and {2} in the order given.
        return bundle.getFormattedWithThree("editor.msg.valueOutOfRangeWithBounds", s, s2, s3);
    }

    public static String getTextEmptyMessage(final String s) {
        return bundle.getFormatted("editor.textEditor.msg.textEmpty", s);
    }

    public static String getInvalidValueMessage(final String s) {
        return bundle.getFormatted("editor.textEditor.msg.invalidValue", s);
    }

    public static String getAddLabel() {
        return appendEllipsis(bundle.getString("tableInputManager.add"));
    }

    public static String getDeleteLabel() {
        return bundle.getString("tableInputManager.delete");
    }

    public static String getEditLabel() {
        return appendEllipsis(bundle.getString("tableInputManager.edit"));
    }

    public static String getPleaseWaitMessage() {
        // A space goes before the ellipsis, giving "text ..." off macOS and "text …" on it.
        return appendSpacedEllipsis(bundle.getString("dlg.progressRunnable.pleaseWait"));
    }

    public static String getStopLabel() {
        return bundle.getString("dlg.progressRunnable.stop");
    }

    public static String getWizardSteps() {
        return bundle.getString("wizard.steps");
    }

    public static String appendEllipsis(final String s) {
        // Trimming first keeps stray whitespace from the bundle out of the join, so " Add "
        // becomes "Add..." off macOS.
        return s.trim() + DialogStrings.ellipsis;
    }

    public static String appendSpacedEllipsis(final String s) {
        return s.trim() + DialogStrings.ellipsisSpaced;
    }

    public static String getSavePatternLabel() {
        return bundle.getString("findObject.savePattern");
    }

    public static String getSavePatternTip() {
        return bundle.getString("findObject.savePattern.toolTip");
    }

    public static String getRemovePatternLabel() {
        return bundle.getString("findObject.removePattern");
    }

    public static String getChooseLabel() {
        // Unlike most labels here, this is a fixed English literal rather than a bundle lookup.
        return appendEllipsis("Choose");
    }

    public static String getMakeDefaultLabel() {
        return bundle.getString("dlg.makeDefault");
    }

    public static String getRemovePatternTip() {
        return bundle.getString("findObject.removePattern.toolTip");
    }

    public static String getProxyDialogTitle() {
        return bundle.getString("proxyHost.dlgTitle");
    }

    public static String getNoProxyLabel() {
        return bundle.getString("proxyHost.noProxy");
    }

    public static String getAutoDetectLabel() {
        return bundle.getString("proxyHost.autoDetect");
    }

    public static String getFollowingProxyLabel() {
        return bundle.getString("proxyHost.followingProxy");
    }

    public static String getHostLabel() {
        return bundle.getString("proxyHost.host");
    }

    public static String getPortLabel() {
        return bundle.getString("proxyHost.port");
    }

    public static String getAuthRequiredLabel() {
        return bundle.getString("proxyHost.proxyRequiresAuthentication");
    }

    public static String getUsernameLabel() {
        return bundle.getString("proxyHost.username");
    }

    public static String getPasswordLabel() {
        return bundle.getString("proxyHost.password");
    }

    public static String getPlainTextPasswordWarning(final String s) {
        return bundle.getFormatted("proxyHost.warning_passwordSavedAsPlainText", s);
    }

    public static String getInvalidHostWarning() {
        return bundle.getString("proxyHost.warning_invalidHost");
    }

    public static String getEmptyUsernameWarning() {
        return bundle.getString("proxyHost.warning_emptyUsername");
    }

    public static String getConnectionFailedTitle() {
        return bundle.getString("proxyHost.connectionFailedTitle");
    }

    public static String getRetryLabel() {
        return bundle.getString("proxyHost.retry");
    }

    // Long paths are shown by the file name only.
    private static String describeFile(final File file) {
        final String absolutePath = file.getAbsolutePath();
        final String name;
        // The name is used only when it is non-empty and the absolute path is longer than 20
        // characters. A 25-character path ending in "report.txt" shows as "report.txt" and a
        // 15-character path shows in full. A file with an empty name, such as a file-system root,
        // always shows its full path.
        return ((name = file.getName()).length() > 0 && absolutePath.length() > 20) ? name : absolutePath;
    }

    /**
     * Must be assigned first in the static block, because every other static text is read from it.
     */
    private static final MessageBundle bundle;
    private static final String ok;
    private static final String cancel;
    private static final String close;
    private static final String finish;
    private static final String back;
    private static final String next;
    public static final String ellipsis;
    private static final String ellipsisSpaced;

    /**
     * All members are static, and no instances are made.
     */
    private DialogStrings() {
        super();
    }

    static {
        // getString throws MissingResourceException for an absent key. Here that would fail class
        // initialization and leave DialogStrings unusable.
        bundle = new MessageBundle(DialogStrings.class, "Bundle");
        ok = DialogStrings.bundle.getString("dlg.ok");
        cancel = DialogStrings.bundle.getString("dlg.cancel");
        close = DialogStrings.bundle.getString("dlg.close");
        finish = DialogStrings.bundle.getString("dlg.finish");
        back = DialogStrings.bundle.getString("dlg.back");
        next = DialogStrings.bundle.getString("dlg.next");
        ellipsis = (Platform.isMacOs() ? "\u2026" : "...");
        ellipsisSpaced = (Platform.isMacOs() ? " \u2026" : " ...");
    }
}
