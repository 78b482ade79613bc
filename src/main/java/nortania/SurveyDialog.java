/*
 * Shows a survey's entries as check boxes or radio buttons, together with a comment field, Submit,
 * Remind and Skip buttons, and a privacy tooltip. createContent builds one box per survey entry
 * and records it in answers. access$000 later reads every box in that map into a map of votes. It
 * passes those votes, the comment and the license info to a SurveySubmission shown under a
 * ProgressDialog. The state that helper objects receive through this dialog is kept in
 * package-visible fields. createContent must run before access$000 sends anything, because
 * commentField is created there.
 */
package nortania;

import java.util.HashMap;
import java.util.Map;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.ControlFactory;
import com.miratra.sync.gui.RadioButtonGroup;
import com.miratra.sync.gui.StyledTextBuilder;
import com.miratra.sync.gui.SwtUi;
import com.miratra.sync.gui.Tooltip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;
import org.jetbrains.annotations.NotNull;

public final class SurveyDialog extends BaseDialog {
    /**
     * Maps each survey entry to the box created for it. It is filled in createContent and read in
     * access$000.
     */
    final Map<LayoutEntry, EditorBase> answers = new HashMap<LayoutEntry, EditorBase>();
    final MergeLayout survey;
    final FileCompareIcons licenseInfo;
    private final Action2 submitAction;
    private final Action2 remindAction;
    WhitespaceTextField commentField;
    /**
     * In the shown code, this is set only in the send-false branch of access$000, and it is read
     * through isSubmitted.
     */
    boolean submitted;

    /**
     * Builds and shows the dialog; its callback records the outcome once it is closed.
     */
    public static void open(final @NotNull MergeLayout survey, final @NotNull FileCompareIcons licenseInfo, final @NotNull DialogOwner owner) {
        final SurveyDialog dialog = new SurveyDialog(survey, licenseInfo, owner);
        dialog.show(new SurveyCustomizer(dialog, licenseInfo, survey));
    }

    private SurveyDialog(final @NotNull MergeLayout survey, final @NotNull FileCompareIcons licenseInfo, final @NotNull DialogOwner owner) {
        // The survey's right and result titles go to BaseDialog's constructor along with the
        // owner.
        super(SWT.DIALOG_TRIM | SWT.SHEET, survey.getRightTitle(), survey.getResultTitle(), owner);

        this.survey = survey;
        this.licenseInfo = licenseInfo;

        setTitle(GuiUtils.getProductName() + " User Survey");

        setForceActive();

        submitAction = new SubmitAction(this);
        // The submit button's label comes from the survey's ancestor title.
        submitAction.setName(survey.getAncestorTitle());

        remindAction = new RemindAction(this);
        remindAction.setName("Remind me Later");
        // updateEnabled is called once at construction so the remind action starts with a computed
        // enabled state.
        remindAction.updateEnabled();
        getCancelAction().setName("Skip");
    }

    @Override
    protected Control createContent(final @NotNull Composite parent) {
        final Composite panel = ClientAreaWrapper.wrap(parent);

        final GridBuilder grid = GridBuilder.forComposite(panel);
        grid.addSectionMarginShrinkColumn();
        grid.addGrowColumn();

        final Control header = ClientAreaWrapper.createTextLabel(survey.getHelpText(), panel);
        grid.place(header, grid.addRow(), 0, 1, 2);

        // One RadioButtonGroup is created on the first radio entry and shared by every radio
        // entry, so those entries exclude each other even when they aren't adjacent. No group is
        // created if the survey has no radio entries.
        RadioButtonGroup radioGroup = null;
        boolean first = true;
        for (final LayoutEntry entry : survey.getEntries()) {
            final String label = entry.getLabel();
            final EditorBase box;
            if (entry.isRadio()) {
                if (radioGroup == null) {
                    radioGroup = new RadioButtonGroup();
                }

                // Radio entries get a CheckBoxField and other entries a CheckBoxEditor, and
                // access$000 handles exactly these two types.
                box = new CheckBoxField(label, radioGroup, panel);
            }
            else {
                box = new CheckBoxEditor(label, panel);
            }

            answers.put(entry, box);
            // Each box takes the dialog's inherited layout before it is placed.
            box.applyLayout(layout);

            // Spacing before each box depends on whether the previous entry had a hint: a
            // wide-margin row then, otherwise a small-gap row.
            if (first) {
                grid.addWideMarginRow();
            }
            else {
                grid.addSmallGapRow();
            }

            // Each box spans both grid columns.
            grid.place(box.getMainControl(), grid.addRow(), 0, 1, 2, true, true, true, false);

            final String hint = entry.getHint();
            if (hint != null) {
                grid.addSmallGapRow();

                final Control hintArea = ControlFactory.createControl(hint, SwtUi.getLogger().getSmallFont(), 400, panel);
                // The hint goes only into column 1, which indents it past the margin column. It
                // uses the small font at width 400.
                grid.place(hintArea, grid.addRow(), 1);
            }

            // Set to true after an entry with a hint, so the next box gets the wide-margin row gap
            // instead of the small-gap row.
            first = hint != null;
        }

        commentField = new WhitespaceTextField("Optional comments (include your email address if you want to be contacted by " + GuiUtils.getProductId() + ")", true, panel);
        commentField.setTextSize(new Point(300, 100));
        grid.addWideMarginRow();
        grid.place(commentField.getPrimaryControl(), grid.addRow(), 0, 1, 2);
        grid.addSmallGapRow();
        // The comment editor sits in a grow row, so extra dialog height goes to it.
        grid.place(commentField.getMainControl(), grid.addGrowRow(), 0, 1, 2);

        return panel;
    }

    @Override
    protected void fillContent(final @NotNull DialogButtonBuilder builder) {
        // the submit button
        final Button submit = builder.addButton(submitAction, DialogResult.AFFIRMATION);
        // Submit and Remind both return AFFIRMATION, so their own actions tell them apart, not the
        // result value.
        final Button remind = builder.addButton(remindAction, DialogResult.AFFIRMATION);
        builder.addButton(getCancelAction(), DialogResult.CANCEL);
        setDefaultButton(submit);
        layout.addButton(submit);

        layout.addButton(remind);

        // privacy statement
        final Link privacyLink = builder.addLink("<a href=\"click\">Privacy Statement</a>");
        final Tooltip tip = new Tooltip(privacyLink);

        final String safeName = GuiUtils.getProductId();
        final String productName = GuiUtils.getProductName();
        // Every text call is preceded by setIndex: 1 before each title line and before the first
        // subtitle, and 2 before each later subtitle.
        final StyledTextBuilder sb = new StyledTextBuilder();
        sb.setSubtitle("Which information will be submitted?");
        sb.setIndex(1);
        sb.setTitle(productName + " will submit your votes and comments as entered in this dialog,");
        sb.setIndex(1);
        sb.setTitle("your operating system name and version, your " + productName + " version number");
        sb.setIndex(1);
        sb.setTitle("and the signature line (hash) of your license file to assert unique votes.");
        sb.setIndex(1);
        sb.setTitle("No other information will be submitted.");
        sb.setIndex(2);
        sb.setSubtitle("Use of Your Submitted Information");
        sb.setIndex(1);
        sb.setTitle(safeName + " collects and uses this information solely for the purpose of");
        sb.setIndex(1);
        sb.setTitle("making development plans for " + productName + ".");
        // The security section is added only when the help URL's protocol equals "https" exactly,
        // compared case-sensitively.
        if (survey.getHelpUrl().getProtocol().equals("https")) {
            sb.setIndex(2);
            sb.setSubtitle("Security of Your Submitted Information");
            sb.setIndex(1);
            sb.setTitle("Your submitted information will be protect through the use of encryption,");
            sb.setIndex(1);
            sb.setTitle("specifically the Secure Socket Layer (SSL) protocol.");
        }
        tip.setContent(sb);

        privacyLink.addListener(SWT.Selection, new PrivacyLinkListener(this, tip));
    }

    public boolean isSubmitted() {
        return submitted;
    }

    /**
     * With send false, the dialog is flagged as submitted and dismissed at once, without reading
     * any answers.
     */
    static void access$000(final SurveyDialog dialog, final boolean send) {
        if (!send) {
            dialog.submitted = true;
            dialog.dismiss();
            return;
        }

        // collect the checked state of every answer
        final Map<LayoutEntry, Boolean> votes = new HashMap<LayoutEntry, Boolean>();
        for (final LayoutEntry entry : dialog.answers.keySet()) {
            final EditorBase box = dialog.answers.get(entry);
            final boolean checked;
            // A CheckBoxEditor reports isChecked and a CheckBoxField reports isSelected. Any other
            // editor type throws WrappedRuntimeException.
            if (box instanceof CheckBoxEditor) {
                checked = ((CheckBoxEditor) box).isChecked();
            }
            else {
                if (!(box instanceof CheckBoxField)) {
                    throw new WrappedRuntimeException();
                }
                checked = ((CheckBoxField) box).isSelected();
            }
            votes.put(entry, checked);
        }

        final String comment = dialog.commentField.getValue();
        final DialogOwner owner = dialog.getOwner();
        // SurveySubmitListener receives the dialog and its owner, and the progress dialog uses the
        // license info's resources and this dialog's title.
        ProgressDialog.show(new SurveySubmission(dialog.survey, votes, comment, new SurveySubmitListener(dialog, owner), dialog.licenseInfo, owner), dialog.licenseInfo.getResources(), dialog.getTitle(), false, true, new NullAction(owner), owner);
    }

    static void access$100(final SurveyDialog dialog, final int result) {
        // Closes the dialog with result code 2.
        dialog.close(2);
    }

    static void access$300(final SurveyDialog dialog, final int result) {
        // Closes the dialog with result code -1.
        dialog.close(-1);
    }
}
