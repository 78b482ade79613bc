package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Callbacks used to implement text diff functionality.
 */
public interface DiffCallbacks {
    /**
     * Called to check if marking is representing equal elements.
     */
    boolean isEqual(@NotNull String marking);

    /**
     * Called to create new different range.
     */
    Object createChange(int rowFrom, int rowTo, int columnFrom, int columnTo, @NotNull String marking);
}
