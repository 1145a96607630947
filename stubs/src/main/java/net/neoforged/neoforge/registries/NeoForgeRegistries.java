// Stand-in for the host (NeoForge): keys of the loader's own registries.
package net.neoforged.neoforge.registries;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class NeoForgeRegistries {
    public static final ResourceKey<?> ATTACHMENT_TYPES =
            ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("neoforge", "attachment_types"));

    private NeoForgeRegistries() {
    }
}
