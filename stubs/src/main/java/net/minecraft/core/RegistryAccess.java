// Stand-in for the host (Minecraft): the server's registries, looked up by registry key.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;

public final class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    /**
     * Holds only the registries passed in, so looking up any other key throws.
     */
    public RegistryAccess(Registry<?>... registries) {
        for (Registry<?> registry : registries) this.registries.put(registry.key(), registry);
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<Registry<T>> key) {
        Registry<?> registry = registries.get(key);
        if (registry == null) throw new IllegalStateException("the stand-in has no registry " + key);
        return (Registry<T>) registry;
    }
}
