/*
 * A stored toolbar entry that calls back an ItemVisitor with its contents.
 */
package nortania;

interface ToolbarItemVisitor extends Persistable {
    void accept(final ItemVisitor visitor);
}
