// Stand-in for the host (Minecraft): a registry-scoped id, interned so keys compare with ==.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ResourceKey<T> {
    private static final Identifier ROOT = Identifier.fromNamespaceAndPath("minecraft", "root");
    private static final Map<String, ResourceKey<?>> INTERNED = new ConcurrentHashMap<>();
    private final Identifier registry, id;

    private ResourceKey(Identifier registry, Identifier id) {
        this.registry = registry;
        this.id = id;
    }

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<T> intern(Identifier registry, Identifier id) {
        return (ResourceKey<T>) INTERNED.computeIfAbsent(registry + " / " + id, k -> new ResourceKey<>(registry, id));
    }

    public static <T> ResourceKey<T> create(ResourceKey<?> registry, Identifier id) {
        return intern(registry.id, id);
    }

    public static <T> ResourceKey<T> createRegistryKey(Identifier id) {
        return intern(ROOT, id);
    }

    public Identifier identifier() { return id; }

    @Override
    public String toString() { return "ResourceKey[" + registry + " / " + id + "]"; }
}
