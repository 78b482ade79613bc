/*
 * After each token update, copies the panel's modification count into the watcher's lastTimestamp;
 * the owner argument is not stored.
 */
package nortania;

final class SourceRefreshListener implements TokensListener {
    SourceRefreshListener(ModificationWatcher watcher, DiffView owner, DiffPanelBase panel) {
        this.watcher = watcher;
        this.source = panel;
    }

    @Override
    public final void accept(SyntaxTokens obj) {
        watcher.lastTimestamp = source.getModificationCount();
    }

    private ModificationWatcher watcher;
    private DiffPanelBase source;
}
