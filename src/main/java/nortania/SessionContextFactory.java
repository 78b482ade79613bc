package nortania;

/**
 * Every created gate is the session's current connection settings; the parent window is not used.
 */
final class SessionContextFactory implements GateFactory {
    private SessionSource session;

    SessionContextFactory(SessionSource session) {
        this.session = session;
    }

    @Override
    public final ConnectionGate createGate(ParentWindow parent) {
        return this.session.getConnectionSettings();
    }
}
