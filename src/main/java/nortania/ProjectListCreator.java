/*
 * Factory that makes an empty ProjectList for the persistence registry to fill.
 */
package nortania;

final class ProjectListCreator implements ObjectCreator
{
    @Override
    public final Persistable create()
    {
        return new ProjectList();
    }
}
