/*
 * Creates empty FindConfiguration instances for the registry that
 * FindConfiguration.getConfigurationSpec builds.
 */
package nortania;

final class FindConfigurationFactory implements ObjectCreator {
    @Override
    public final Persistable create() {
        return new FindConfiguration();
    }
}
