package nortania;

import com.miratra.sync.gui.ColumnSettings;
import org.jetbrains.annotations.NotNull;

/**
 * User interface state of the directory compare window: the panel layout and the file table's
 * columns.
 */
public final class DirectoryCompareUiSettings implements Persistable {
    /**
     * The serialized panel layout, null while none was stored.
     */
    private String layout;
    @NotNull private ColumnSettings tableSettings = new ColumnSettings();

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    @NotNull
    public ColumnSettings getTableSettings() {
        return tableSettings;
    }

    @Override
    public void write(@NotNull ValueWriter writer) {
        writer.setString("layout", layout);
        writer.setPersistable("tableSettings", tableSettings);
    }

    @Override
    public void read(@NotNull ValueReader reader) throws StorageException {
        // A file without a layout resets it to null instead of keeping the current one.
        layout = reader.getString("layout", null);
        final ColumnSettings stored = (ColumnSettings) reader.getPersistable("tableSettings", null);
        // Missing column settings become fresh defaults, which keeps the @NotNull promise of
        // getTableSettings.
        tableSettings = stored != null ? stored : new ColumnSettings();
    }
}
