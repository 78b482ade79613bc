package nortania;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.LayoutMetrics;

/**
 * Wizard dialog: it shows its steps one after the other, with the current step's title above it,
 * a message line below it and Back, Next (Finish on the last step) and Cancel buttons. The steps
 * register themselves while buildPages runs. A step can only be left forward while the editors it
 * bound pass their processors; Finish closes the dialog with result 2.
 */
public abstract class SynchronizeWizard extends AbstractFormDialog
{
  private final List<WizardStep> steps = new ArrayList<WizardStep>();
  /**
   * Identity maps key steps by reference, so a step's equals cannot merge two steps.
   */
  private final Map<WizardStep, List<EditorBase>> editorsByStep = new IdentityHashMap<WizardStep, List<EditorBase>>();
  private final Map<WizardStep, List<EditorProcessor>> processorsByStep = new IdentityHashMap<WizardStep, List<EditorProcessor>>();
  private final Map<WizardStep, Control> controlsByStep = new IdentityHashMap<WizardStep, Control>();
  private final Action2 backAction;
  private final Action2 nextAction;
  private final Action2 cancelAction;
  private final ComponentBinder binder = new ComponentBinder()
  {
    @Override
    public void bind(final EditorBase component, final EditorProcessor listener)
    {
      SynchronizeWizard.this.bind(component, listener);
    }
  };
  /**
   * Non-null only while createContent builds a step's control, so bind files editors under that
   * step.
   */
  private @Nullable WizardStep buildingStep;
  /**
   * -1 until the first step is shown.
   */
  private int current = -1;
  /**
   * Starts enabled. Every validation of the current step resets it.
   */
  private boolean nextEnabled = true;
  private Composite cardArea;
  private StackLayout stack;
  private Label titleLabel;
  private Label messageLabel;

  /**
   * Creates the steps, which register themselves with this wizard.
   */
  protected abstract void buildPages();

  protected SynchronizeWizard(final int style, final @NotNull DialogOwner parent)
  {
    super(style, parent);
    this.backAction = new Action2(DialogStrings.getBack())
    {
      @Override
      protected boolean computeEnabled()
      {
        // Disabled on the first step and before any step is shown.
        return SynchronizeWizard.this.current > 0;
      }

      @Override
      protected void performAction()
      {
        SynchronizeWizard.this.steps.get(SynchronizeWizard.this.current).activate();
      }
    };
    this.nextAction = new Action2(DialogStrings.getNext())
    {
      @Override
      protected boolean computeEnabled()
      {
        return SynchronizeWizard.this.nextEnabled;
      }

      @Override
      protected void performAction()
      {
        SynchronizeWizard.this.steps.get(SynchronizeWizard.this.current).deactivate();
      }
    };
    this.cancelAction = new CloseDialogTask(this, DialogStrings.getCancel(), -1);
  }

  /**
   * Registers a step; the steps are shown in the order they register.
   */
  final void addCard(final @NotNull WizardStep step)
  {
    this.steps.add(step);
  }

  /**
   * Binds an editor of the step whose control is being built to the processor validating it.
   */
  public final @NotNull ComponentBinder getBinder()
  {
    return this.binder;
  }

  protected final @NotNull Action2 getCancelAction()
  {
    return this.cancelAction;
  }

  @Override
  protected final @NotNull Control createContent(final @NotNull Composite parent)
  {
    // Steps are built only once. A second createContent reuses the registered steps instead of
    // adding duplicates.
    if (this.steps.isEmpty())
      this.buildPages();
    final Composite area = ClientAreaWrapper.wrap(parent);
    this.titleLabel = new Label(area, SWT.WRAP);
    this.cardArea = ClientAreaWrapper.wrap(area);
    this.stack = new StackLayout();
    this.cardArea.setLayout(this.stack);
    for (final WizardStep step : this.steps)
    {
      // Set per step, so editors bound inside createControl are filed under that step.
      this.buildingStep = step;
      this.controlsByStep.put(step, step.createControl(this.cardArea));
    }
    // Cleared afterwards, so a bind outside createControl throws.
    this.buildingStep = null;
    this.messageLabel = new Label(area, SWT.WRAP);

    final GridBuilder layout = GridBuilder.forComposite(area);
    layout.addGrowColumn(400);
    layout.place(this.titleLabel, layout.addRow(), 0);
    layout.addRow(LayoutMetrics.getInstance().getWideMargin());
    layout.place(this.cardArea, layout.addGrowRow(), 0);
    layout.addRow(LayoutMetrics.getInstance().getSmallGap());
    layout.place(this.messageLabel, layout.addRow(), 0);

    // onInit runs for every step after all controls exist and before the first step is shown.
    for (final WizardStep step : this.steps)
      step.onInit();
    // With no steps nothing is shown. current stays -1, so goForward does nothing.
    if (!this.steps.isEmpty())
      this.showStep(0);
    return area;
  }

  @Override
  protected final void fillContent(final @NotNull DialogButtonBuilder builder)
  {
    builder.addButton(this.backAction, DialogResult.OTHER);
    final Button nextButton = builder.addButton(this.nextAction, DialogResult.AFFIRMATION);
    builder.addButton(this.cancelAction, DialogResult.CANCEL);
    // Next is the default button, so Enter moves forward.
    this.setDefaultButton(nextButton);
  }

  /**
   * Sets whether the wizard may go on from the given step (null for the current one).
   */
  public final void updateCard(final @Nullable WizardStep step, final boolean complete)
  {
    // A step other than the current one cannot change the Next state, and null means the current
    // step.
    if (step != null && (this.current < 0 || this.steps.get(this.current) != step))
      return;

    this.nextEnabled = complete;
    this.nextAction.updateEnabled();
  }

  /**
   * Shows the message below the current step; null clears it.
   */
  public final void setMessage(final @Nullable String message)
  {
    // Calls made before createContent or after disposal are ignored.
    if (this.messageLabel == null || this.messageLabel.isDisposed())
      return;

    this.messageLabel.setText(message != null ? message : "");
    // The layout is redone because the new text may need more lines.
    this.messageLabel.getParent().layout();
  }

  public final void goBack()
  {
    if (this.current > 0)
      this.showStep(this.current - 1);
  }

  /**
   * Goes on to the next step, or finishes on the last one, if the current step's input is valid.
   */
  public final void goForward()
  {
    // The step is validated again here even when Next already looked enabled.
    if (this.current < 0 || !this.validate(this.steps.get(this.current)))
      return;

    if (this.current + 1 < this.steps.size())
      this.showStep(this.current + 1);
    else
      this.close(2);
  }

  @Override
  protected void close(final int result)
  {
    // Every step gets onClose, not only the one shown.
    for (final WizardStep step : this.steps)
      step.onClose();
    super.close(result);
  }

  private void bind(final @NotNull EditorBase editor, final @NotNull EditorProcessor processor)
  {
    final WizardStep step = this.buildingStep;
    if (step == null)
      throw new IllegalStateException("editors are bound while a step builds its control");
    List<EditorBase> editors = this.editorsByStep.get(step);
    if (editors == null)
    {
      editors = new ArrayList<EditorBase>();
      this.editorsByStep.put(step, editors);
      // Both lists are created together and grow together, so index i pairs an editor with its
      // processor.
      this.processorsByStep.put(step, new ArrayList<EditorProcessor>());
    }
    editors.add(editor);
    this.processorsByStep.get(step).add(processor);
    editor.addListener(new EditorListener()
    {
      @Override
      public void onChanged(final EditorBase source)
      {
        // Edits in a hidden step are not validated until that step is shown.
        if (SynchronizeWizard.this.current >= 0 && SynchronizeWizard.this.steps.get(SynchronizeWizard.this.current) == step)
          SynchronizeWizard.this.validate(step);
      }
    });
  }

  /**
   * Runs the processors of the step's editors; the first failure disables Next and shows its
   * message.
   */
  private boolean validate(final @NotNull WizardStep step)
  {
    final List<EditorBase> editors = this.editorsByStep.get(step);
    if (editors != null)
    {
      final List<EditorProcessor> processors = this.processorsByStep.get(step);
      for (int i = 0; i < editors.size(); i++)
      {
        // a disabled editor takes no part in the step's input
        if (!editors.get(i).isEnabled())
          continue;
        try
        {
          processors.get(i).process(editors.get(i));
        } catch (final SyncAbortException e)
        {
          // The first failure wins, and later editors are not checked.
          this.updateCard(step, false);
          // An abort without a message leaves the line empty while Next stays disabled.
          this.setMessage(e.getMessage());
          return false;
        }
      }
    }
    this.updateCard(step, true);
    this.setMessage(null);
    return true;
  }

  private void showStep(final int index)
  {
    // The outgoing step is told before current moves.
    if (this.current >= 0)
      this.steps.get(this.current).onHide();
    this.current = index;
    final WizardStep step = this.steps.get(index);
    this.titleLabel.setText(step.getTitle());
    // Once the wizard has its width, a longer title of a later step wraps within it.
    final int width = this.cardArea.getSize().x;
    if (width > 0)
      com.miratra.sync.gui.ControlMetrics.setPreferredSize(this.titleLabel, this.titleLabel.computeSize(width, SWT.DEFAULT));
    this.stack.topControl = this.controlsByStep.get(step);
    this.nextAction.setName(index + 1 < this.steps.size() ? DialogStrings.getNext() : DialogStrings.getFinish());
    this.backAction.updateEnabled();
    // Validating on every show makes Next reflect the step's input as soon as it appears.
    this.validate(step);
    // StackLayout shows only topControl, so the area is laid out again after the switch.
    this.cardArea.getParent().layout(true, true);
    // onShow runs after the layout, so the step sees its final size.
    step.onShow();
    final Control focus = step.getControl();
    if (focus != null && !focus.isDisposed())
      focus.setFocus();
  }
}
