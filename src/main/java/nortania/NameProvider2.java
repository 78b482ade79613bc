/*
 * Returns a node's display name by casting the target to NamedNode.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class NameProvider2 implements NameProvider {
    @Override
    @NotNull
    public final String getName(final Object target) {
        return ((NamedNode)target).getName();
    }
}
