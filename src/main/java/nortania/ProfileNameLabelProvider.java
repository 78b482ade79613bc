/*
 * Table column titled "Name" that casts each item to SyncProfile and shows its name.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class ProfileNameLabelProvider extends AbstractTextColumn {

    public ProfileNameLabelProvider() {
        super("Name");
    }

    @Override
    public final String getText(@NotNull Object item) {
        final SyncProfile profile = (SyncProfile) item;
        return profile.getName();
    }

}
