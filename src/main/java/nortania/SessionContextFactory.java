/*
 * Gate factory that returns the connection settings of the given settings object, whatever parent
 * it gets.
 */
package nortania;

final class SessionContextFactory implements ConnectionGateFactory {
    private FileCompareSettings session;

    SessionContextFactory(FileCompareSettings session) {
        this.session = session;
    }

    @Override
    public final ConnectionGate createGate(DialogOwner parent) {
        return this.session.getConnectionSettings();
    }
}
