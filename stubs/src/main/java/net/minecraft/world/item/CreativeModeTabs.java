// Stand-in for the host (Minecraft): the creative tabs' keys and what each tab was given.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
    private static final ResourceKey<?> REGISTRY =
            ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("minecraft", "creative_mode_tab"));
    public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = key("functional_blocks");
    public static final ResourceKey<CreativeModeTab> INGREDIENTS = key("ingredients");
    private static final Map<ResourceKey<CreativeModeTab>, List<Item>> CONTENTS = new HashMap<>();

    private CreativeModeTabs() {
    }

    private static ResourceKey<CreativeModeTab> key(String name) {
        return ResourceKey.create(REGISTRY, Identifier.fromNamespaceAndPath("minecraft", name));
    }

    /** Host-internal: every tab, in display order. */
    public static List<ResourceKey<CreativeModeTab>> tabs() { return List.of(FUNCTIONAL_BLOCKS, INGREDIENTS); }

    /** Host-internal: the items the tab was given while it was built. */
    public static List<Item> contents(ResourceKey<CreativeModeTab> tab) {
        return CONTENTS.computeIfAbsent(tab, k -> new ArrayList<>());
    }
}
