package nortania;

interface MenuEntryVisitor extends Persistable {
    // creates a placeholder entry when this interface is initialized
    boolean PLACEHOLDER_LOADED = loadPlaceholder();

    static boolean loadPlaceholder() {
        new PlaceholderEntry();
        return true;
    }

    void visit(MenuEntry entry);
}
