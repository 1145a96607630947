// Stand-in for the host (NeoForge): one loaded mod with its bus, configs and extension points.
package net.neoforged.fml;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;
    private final Map<ModConfig.Type, ModConfigSpec> configs = new EnumMap<>(ModConfig.Type.class);
    private final Map<Class<?>, Object> extensionPoints = new HashMap<>();

    ModContainer(String modId, IEventBus eventBus) {
        this.modId = modId;
        this.eventBus = eventBus;
    }

    public String getModId() { return modId; }

    public IEventBus getEventBus() { return eventBus; }

    /**
     * Only keeps the spec, replacing an earlier one of the same type; NeoForge also creates the
     * config file and loads its values into the spec.
     */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        configs.put(type, spec);
    }

    /** Host-internal: the specs this mod registered, by kind. */
    public Map<ModConfig.Type, ModConfigSpec> configs() { return Collections.unmodifiableMap(configs); }

    public <T> void registerExtensionPoint(Class<T> type, T point) {
        extensionPoints.put(type, point);
    }

    public <T> Optional<T> getExtensionPoint(Class<T> type) {
        return Optional.ofNullable(type.cast(extensionPoints.get(type)));
    }
}
