// Stand-in for the host (Minecraft): an id within a registry; equal when both ids are.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier registry, Identifier identifier) {
    /** The registry of registries, which the registries' own keys belong to. */
    private static final Identifier ROOT = Identifier.fromNamespaceAndPath("minecraft", "root");

    public static <T> ResourceKey<T> create(ResourceKey<?> registry, Identifier id) {
        return new ResourceKey<>(registry.identifier, id);
    }

    public static <T> ResourceKey<T> createRegistryKey(Identifier id) {
        return new ResourceKey<>(ROOT, id);
    }
}
