package nortania;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A tree card dialog that edits a persistable: the pages show a working copy of it, and OK
 * writes the pages' values back into the persistable.
 */
public abstract class AbstractTreeOperationPage extends TreeCardPage
{
    /**
     * Adds the pages with addPage; the given composite is the card area.
     */
    protected abstract void createPages(@NotNull Composite container);

    protected abstract void copyToControls(Persistable values);

    protected abstract void copyFromControls(Persistable values) throws SyncException;

    /**
     * @param registry resolves the persistable's classes for the working copy.
     */
    protected AbstractTreeOperationPage(final int style, @NotNull final String title, @NotNull final String[] selectedTitle,
        @NotNull final ObjectNameRegistry registry, @NotNull final DialogOwner owner)
    {
        super(style, selectedTitle, owner);
        this.registry = registry;
        setTitle(title);
    }

    /**
     * Shows the dialog; the callback gets the result once it is closed.
     */
    public final void open(@NotNull final DialogCallback callback)
    {
        show(callback);
    }

    @Override
    protected final void buildContent(@NotNull final Composite parent)
    {
        createPages(parent);
    }

    @NotNull
    protected final TreeCard addPage(@NotNull final CardProvider page, @Nullable final TreeCard parent, @NotNull final Composite container)
    {
        return addCard(page, parent, container);
    }

    /**
     * Fills the pages from a working copy of the given values.
     */
    protected final void setValues(@NotNull final Persistable values)
    {
        // Each call makes a new working copy; earlier unsaved edits on the controls are replaced.
        workingCopy = new KeyStrokeManager(values, registry);
        copyToControls(workingCopy.getMapping());
    }

    /**
     * The values are written back only when every page could store its values.
     */
    @Override
    protected void dismiss()
    {
        // Null when setValues was never called; the dialog then closes without writing anything.
        if (workingCopy != null)
        {
            try
            {
                copyFromControls(workingCopy.getMapping());
            }
            catch (final SyncException e)
            {
                GuiUtils.showError(e, getOwner());
                // A page that cannot store its values keeps the dialog open and the persistable
                // unchanged.
                return;
            }
            // Only now does the working copy go back into the original values.
            workingCopy.flush();
        }
        super.dismiss();
    }

    @NotNull
    private final ObjectNameRegistry registry;
    private KeyStrokeManager workingCopy;
}
