package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * The element names of the objects that every profile may contain.
 */
final class CoreObjects {
    private CoreObjects() {
    }

    @NotNull
    static ObjectNameRegistry getRegistry() {
        final CreatorRegistry registry = new CreatorRegistry();
        registry.register("FilterConfiguration", FilterConfiguration.class, FilterConfiguration::new);
        return registry;
    }
}
