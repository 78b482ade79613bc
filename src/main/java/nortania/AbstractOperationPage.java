package nortania;

import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * OK/Cancel dialog that edits a working copy of a persistable object. start fills the given empty
 * instance from the original and hands it to prepare; on OK, doExecute finishes the edits on the
 * copy, which is then written back into the original objects. Cancel leaves the original untouched.
 */
public abstract class AbstractOperationPage extends AbstractActionDialog
{
  private static final ObjectNameRegistry classNames = new ClassNameRegistry();
  private Persistable original;
  private Persistable copy;
  private WrappedKeyMap copiesByOriginal;
  private WrappedKeyMap originalsByCopy;

  protected abstract void prepare(@NotNull Persistable copy);

  protected abstract void doExecute(@NotNull Persistable copy);

  protected AbstractOperationPage(final int style, final @NotNull DialogOwner parent)
  {
    super(style, parent);
  }

  /**
   * Copies the original into the empty instance and lets the subclass fill its controls from it.
   */
  protected final void start(final @NotNull Persistable original, final @NotNull Persistable emptyCopy)
  {
    final WrappedKeyMap target = new WrappedKeyMap();
    target.put(original, emptyCopy);
    // The pre-filled entry makes the cloner fill the given empty instance instead of creating a
    // new root; nested objects are created through classNames.
    final MappingCloner cloner = new MappingCloner(original, classNames, DelegatingSource.EMPTY, target);
    try
    {
      this.copy = cloner.cloneRoot();
    } catch (final StorageException e)
    {
      // A copy that cannot be made is treated as a fatal error, not reported to the user.
      throw new FailFastError(e);
    }
    this.original = original;
    this.copiesByOriginal = new WrappedKeyMap();
    this.originalsByCopy = new WrappedKeyMap();
    // Both directions are kept: translate maps copy objects back, and dismiss writes each copy
    // back into its original.
    for (final Object key : cloner.getObjectMap().keySet())
    {
      this.copiesByOriginal.put(key, cloner.getObjectMap().get(key));
      this.originalsByCopy.put(cloner.getObjectMap().get(key), key);
    }
    this.prepare(this.copy);
  }

  /**
   * The original object of an object of the working copy, such as a row the dialog shows; null if
   * it has none.
   */
  protected final @Nullable Object translate(final @NotNull Object copyObject)
  {
    // Null before start has run.
    return this.originalsByCopy != null ? this.originalsByCopy.get(copyObject) : null;
  }

  @Override
  protected void dismiss()
  {
    // Without start there is no copy; nothing is executed or written back and the dialog just
    // closes.
    if (this.copy != null)
    {
      this.doExecute(this.copy);
      // Writes the copy back; objects that exist in the original are filled in place.
      final WrappedKeyMap target = new WrappedKeyMap();
      // The map is inverted (copy to original), so cloning the copy fills the existing originals
      // in place. Objects created in the dialog have no entry and become new instances.
      for (final Object originalObject : this.copiesByOriginal.keySet())
        target.put(this.copiesByOriginal.get(originalObject), originalObject);
      try
      {
        new MappingCloner(this.copy, classNames, DelegatingSource.EMPTY, target).cloneRoot();
      } catch (final StorageException e)
      {
        throw new FailFastError(e);
      }
    }
    super.dismiss();
  }

  /**
   * Names objects by their class and creates new ones through the class's no-argument
   * constructor.
   */
  private static final class ClassNameRegistry implements ObjectNameRegistry
  {
    @Override
    public String getName(final Persistable value)
    {
      return value.getClass().getName();
    }

    @Override
    public Persistable getObject(final String name) throws StorageException
    {
      try
      {
        // getDeclaredConstructor with setAccessible also reaches a private no-argument
        // constructor; a class without one fails as a StorageException.
        final java.lang.reflect.Constructor constructor = Class.forName(name).getDeclaredConstructor();
        constructor.setAccessible(true);
        return (Persistable)constructor.newInstance();
      } catch (final ReflectiveOperationException e)
      {
        throw new StorageException(e);
      }
    }

    @Override
    public Map getNamesByObject()
    {
      // This registry keeps no named objects or aliases; it only resolves classes.
      return Collections.emptyMap();
    }

    @Override
    public Map getObjectsByName()
    {
      return Collections.emptyMap();
    }

    @Override
    public Map getAliases()
    {
      return Collections.emptyMap();
    }

    @Override
    public Object getValue(final String name)
    {
      return null;
    }
  }
}
