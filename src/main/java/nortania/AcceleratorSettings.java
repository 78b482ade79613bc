/*
 * Loads and saves the user's key stroke mapping as XML, using a registry built by createConfig
 * that knows this class and the mapping's types. load falls back to a new, empty instance when
 * reading fails with one of the caught errors, and save writes the same tree under the
 * "Accelerators" root. read and write persist only the keyStrokeMapping field.
 */
package nortania;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The user's accelerators, stored in accelerators.xml.
 */
public final class AcceleratorSettings implements Persistable {
    private static final AppLogger LOG = LogManager.getLogger("sc.settings");

    /**
     * A corrupt file is quarantined and a missing one only logged; in both cases the default
     * accelerators are used.
     */
    @NotNull
    public static AcceleratorSettings load(@NotNull File configFile, @NotNull Set hideObjects) {
        try {
            return (AcceleratorSettings) XmlUtils.readObjectFromXml(XmlUtils.readXml(configFile), createConfig(), LoggingErrorHandler.getInstance());
        } catch (StorageException | XmlException e) {
            GuiUtils.quarantineCorruptFile(e, configFile, LOG, hideObjects);
        } catch (FileNotFoundException e) {
            LOG.warn("File '" + configFile + "' not found. It will be created automatically. Details: " + e.getMessage());
        }
        return new AcceleratorSettings();
    }

    /**
     * Stays null until read sets it or getKeyStrokeMapping creates it, so a new instance that was
     * never asked for its mapping writes a null value.
     */
    private KeyStrokeMapping keyStrokeMapping;

    public void save(@NotNull File configFile) throws IOException {
        try {
            XmlUtils.saveXml(XmlUtils.writeXml(this, "Accelerators", createConfig()), configFile, "UTF-8");
        } catch (StorageException e) {
            // save declares only IOException, so the checked StorageException from writeXml is
            // wrapped in an unchecked one.
            throw new WrappedRuntimeException(e);
        }
    }

    @NotNull
    public KeyStrokeMapping getKeyStrokeMapping() {
        if (keyStrokeMapping == null) {
            keyStrokeMapping = new KeyStrokeMapping();
        }
        return keyStrokeMapping;
    }

    private static ObjectNameRegistry createConfig() {
        final CreatorRegistry registry = new CreatorRegistry();
        KeyStrokeMapping.registerTypes(registry);
        // Registering the root class by name with a no-argument factory lets reading recreate it,
        // while registerTypes adds the mapping's own classes.
        registry.register("AcceleratorSettings", AcceleratorSettings.class, AcceleratorSettings::new);
        return registry;
    }

    @Override
    public void write(@NotNull ValueWriter writer) {
        writer.setPersistable("keyStrokeMapping", keyStrokeMapping);
    }

    @Override
    public void read(@NotNull ValueReader reader) throws StorageException {
        keyStrokeMapping = (KeyStrokeMapping) reader.getPersistable("keyStrokeMapping", keyStrokeMapping);
    }
}
