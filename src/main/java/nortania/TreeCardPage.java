package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.LayoutMetrics;

/**
 * OK/Cancel dialog with a tree of pages on the left and the selected page on the right. The title
 * of the selected page is kept in the given one-element array, so a later dialog sharing the array
 * opens on the same page.
 */
public abstract class TreeCardPage extends AbstractActionDialog
{
  /**
   * Shared with later dialogs; only element 0 is used.
   */
  private final String[] selectedTitle;
  private final List<TreeCard> cards = new ArrayList<TreeCard>();
  private Tree tree;
  private Composite cardArea;
  private StackLayout stack;

  /**
   * Adds the pages with addCard; the given composite is the card area.
   */
  protected abstract void buildContent(@NotNull Composite parent);

  protected TreeCardPage(final int style, final @NotNull String[] selectedTitle, final @NotNull DialogOwner owner)
  {
    super(style, owner);
    if (selectedTitle == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    this.selectedTitle = selectedTitle;
  }

  @Override
  protected final @NotNull Control createContent(final @NotNull Composite parent)
  {
    final Composite area = ClientAreaWrapper.wrap(parent);
    this.tree = new Tree(area, SWT.BORDER | SWT.SINGLE);
    this.cardArea = ClientAreaWrapper.wrap(area);
    this.stack = new StackLayout();
    this.cardArea.setLayout(this.stack);
    // This must run after the tree and the stack exist, since addCard adds items to the tree and
    // controls to the card area.
    this.buildContent(this.cardArea);

    // The first page is the default. A remembered title matching no page keeps it, and with no
    // pages nothing is shown. If several pages share the title, the last one wins.
    TreeCard selected = this.cards.isEmpty() ? null : this.cards.get(0);
    for (final TreeCard card : this.cards)
    {
      card.getItem().setExpanded(true);
      if (card.getTitle().equals(this.selectedTitle[0]))
        selected = card;
    }
    if (selected != null)
      this.showCard(selected);
    this.tree.addListener(SWT.Selection, new Listener()
    {
      @Override
      public void handleEvent(final Event event)
      {
        // Items without a card as data are ignored.
        final TreeCard card = event.item != null ? (TreeCard)event.item.getData() : null;
        if (card != null)
          TreeCardPage.this.showCard(card);
      }
    });

    final GridBuilder layout = GridBuilder.forComposite(area);
    // Three columns, tree, gap and card area, in one growing row. The card area therefore goes to
    // column 2.
    layout.addShrinkColumn(150);
    layout.addColumn(LayoutMetrics.getInstance().getLargeGap());
    layout.addGrowColumn();
    layout.addGrowRow();
    layout.place(this.tree, 0, 0);
    layout.place(this.cardArea, 0, 2);
    return area;
  }

  /**
   * Adds a page below the given parent page (or at the top level) and builds its control into the
   * card area.
   */
  protected final @NotNull TreeCard addCard(final @NotNull CardProvider provider, final @Nullable TreeCard parent, final @NotNull Composite container)
  {
    // The parent page must already have been added, since its tree item is used.
    final TreeItem item = parent != null ? new TreeItem(parent.getItem(), SWT.NONE) : new TreeItem(this.tree, SWT.NONE);
    item.setText(provider.getTitle());
    final TreeCard card = new TreeCard(item, provider, provider.createControl(container));
    // This links the item back to its card, which the selection listener reads.
    item.setData(card);
    this.cards.add(card);
    return card;
  }

  private void showCard(final @NotNull TreeCard card)
  {
    this.stack.topControl = card.getControl();
    this.cardArea.layout();
    // Selecting the item also marks the page in the tree when it is shown from code.
    this.tree.setSelection(card.getItem());
    // Every page switch, the initial one included, updates the shared title.
    this.selectedTitle[0] = card.getTitle();
  }
}
