package nortania;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;

/**
 * Holds a stored definition string read through the {@link Persistable} interface.
 *
 * Only reading is supported; writing always throws an exception.
 */
public final class DefinitionHolder implements Persistable {
    /**
     * Stays null until read runs; afterwards it is never null, since a missing key reads as "".
     */
    private String definition;

    public String getDefinition() {
        return definition;
    }

    /**
     * SneakyThrows lets the checked StorageException escape a write signature that declares none.
     */
    @Override
    @SneakyThrows
    public void write(@NotNull ValueWriter writer) {
        throw new StorageException("This method must not be called");
    }

    @Override
    public void read(@NotNull ValueReader reader) throws StorageException {
        definition = reader.getString("definition", "");
    }
}
