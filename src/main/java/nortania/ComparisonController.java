/*
 * Abstract controller that drives one ComparePanel from a current item chosen by subclasses.
 * setCurrent records the item, tells the panel its key, fires change listeners on the SWT thread
 * and schedules a ComparePreview on a TaskScheduler backed by the host's background executor; the
 * preview then feeds the panel and, through ResultListener, the history pane. Subclasses supply
 * item lookup by direction, loading of a FileComparison and an equality test that keeps the caret
 * when an equal item is reselected. Navigation actions and option toggles are built around the
 * shared settings editor and the panel's view.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;

import com.miratra.sync.gui.ChangeDispatcher;
import com.miratra.sync.gui.ChangeListener;
import com.miratra.sync.gui.SwtUi;

public abstract class ComparisonController {
   private static final AppLogger log = LogManager.getLogger("sc.comparePreview");
   /**
    * Fired by ShowFileTask, which notifyCurrentChanged posts to the SWT thread.
    */
   final ChangeDispatcher changeDispatcher = new ChangeDispatcher();
   private final TaskScheduler scheduler;
   private final ComparePane history = new ComparePane();
   private final KeyStrokeManager settingsHolder;
   private final ComparePanel comparePanel;
   private Object currentValue;
   /**
    * True only while getItemAt runs, so any setCurrent call made from inside it is ignored.
    */
   private boolean navigating;

   public abstract boolean isNavigable();

   protected abstract Object getItemAt(int direction);

   protected abstract FileComparison loadComparison(Object item);

   protected abstract boolean sameItem(Object item, Object other);

   protected ComparisonController(boolean bordered, TransferHandler host, CompareSettings settings, DiffHost diffHost) {
      if (settings == null) {
         throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
      } else if (diffHost == null) {
         throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
      } else {
         this.settingsHolder = CompareSettings.createEditor(settings);
         this.scheduler = new TaskScheduler(diffHost.getBackgroundExecutor());
         // Passing a null host keeps the panel's view from getting token listeners; the settings
         // come from the editor's mapping, so edits through settingsHolder are what later loads
         // read.
         this.comparePanel = new ComparePanel(false, (TransferHandler)null, diffHost, (CompareSettings)this.settingsHolder.getMapping());
         // After each displayed comparison, listeners are fired again with the panel's last shown
         // key.
         this.comparePanel.setChangeCallback(new ReloadCallback2(this));
      }
   }

   public final boolean hasCurrent() {
      return this.currentValue != null;
   }

   public final ComparePane getHistory() {
      return this.history;
   }

   public final Object getCurrentValue() {
      return this.currentValue;
   }

   public final Object getPanelInput() {
      // The key last displayed by the panel, which lags currentValue while a load is pending.
      return this.comparePanel.getLastKey();
   }

   /**
    * Returns whether getItemAt found an item; a positive direction puts the caret on the first
    * change, otherwise on the last, so stepping back with -1 lands at the end of the previous
    * item.
    */
   public final boolean navigate(int direction) {
      Object item = null;
      this.navigating = true;

      try {
         item = this.getItemAt(direction);
      } finally {
         // Reset in finally so an exception from getItemAt cannot leave setCurrent blocked.
         this.navigating = false;
      }

      if (item != null) {
         this.setCurrent(item, direction > 0 ? CaretPlacement.TO_FIRST_CHANGE : CaretPlacement.TO_LAST_CHANGE);
      }

      return item != null;
   }

   /**
    * The previous operation steps back with -1, the next one forward with +1.
    */
   public final Action2 createPreviousOperation() {
      return NavigationOperation.createPrevious(this.history, this, this.comparePanel);
   }

   public final Action2 createNextOperation() {
      return NavigationOperation.createNext(this.history, this, this.comparePanel);
   }

   public final Action2 createEditOperation(DialogOwner dialogOwner) {
      if (dialogOwner == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         return CompareOptionsPanel2.createPanel(this.comparePanel.getView(), this.settingsHolder, dialogOwner);
      }
   }

   public final Action2 createLeftOperation() {
      return new BooleanToggleItem(this.comparePanel.getView(), ((CompareSettings)this.settingsHolder.getMapping()).getIgnoreWhitespacesFlag());
   }

   public final Action2 createRightOperation() {
      return new BooleanToggleItem(this.comparePanel.getView(), ((CompareSettings)this.settingsHolder.getMapping()).getIgnoreCaseChangesFlag());
   }

   /**
    * Reloads the current item with a new caret placement and fires listeners again; does nothing
    * when no item is current.
    */
   public final void applyMode(CaretPlacement placement) {
      if (placement == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         SwtUi.checkSwtThread();
         if (this.currentValue != null) {
            this.loadCurrent(this.currentValue, placement);
            this.notifyCurrentChanged(this.currentValue);
         }

      }
   }

   public final void addListener(ChangeListener listener) {
      if (listener == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         this.changeDispatcher.addListener(listener);
      }
   }

   protected final void notifyCurrentChanged(Object value) {
      // Posted rather than run directly, so listeners run on the SWT thread.
      SwtUi.runInSwtThread(new ShowFileTask(this, value));
   }

   protected final void setCurrent(Object value, CaretPlacement placement) {
      if (placement == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else {
         SwtUi.checkSwtThread();
         // Identity check: passing the object that is already current does nothing, as does any
         // call during navigate.
         if (this.currentValue != value && !this.navigating) {
            // An equal but different object keeps the caret where it is instead of using the
            // requested placement.
            if (value != null && this.currentValue != null && this.sameItem(value, this.currentValue)) {
               placement = CaretPlacement.PRESERVE;
            }

            this.currentValue = value;
            this.comparePanel.setCurrentKey(value);
            this.notifyCurrentChanged(value);
            // Cleared here; ResultListener sets it again when the new preview reports its path.
            this.history.setSelection(null);
            if (value == null) {
               // A null value cancels pending loads and shows the panel's empty state.
               this.scheduler.cancelAll();
               this.comparePanel.showComparison((Object)null, (FileComparison)null, (ComparisonState)null, CaretPlacement.NONE);
            } else {
               log.info("file: " + value);
               this.loadCurrent(value, placement);
            }

         }
      }
   }

   /**
    * loadComparison runs on the calling thread; only the preview is scheduled. The options are
    * taken from the settings at this moment, so later edits need another load.
    */
   private void loadCurrent(Object value, CaretPlacement placement) {
      if (value == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         ResultListener resultListener = new ResultListener(this.history);
         FileComparison comparison = this.loadComparison(value);
         CompareOptions2 options = ((CompareSettings)this.settingsHolder.getMapping()).toOptions();
         ComparePreview preview = new ComparePreview(value, comparison, this.comparePanel, options, resultListener, placement);
         this.scheduler.schedule(preview);
      }
   }

   public final Composite createComposite(Composite parent) {
      // Only an explicit Boolean.FALSE under "miratra.border" turns off the full frame.
      boolean bordered = parent.getData("miratra.border") != Boolean.FALSE;
      return this.comparePanel.createControl(parent, bordered);
   }

   public final DiffView getView() {
      DiffView view = this.comparePanel.getView();
      if (view == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return view;
      }
   }

   public final void showMessage(int code, String message) {
      this.comparePanel.showMessage(code, message);
   }

   public final FileComparison getComparisonState() {
      return this.comparePanel.getCurrentComparison();
   }
}
