package com.dorbenex.client;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

/**
 * Client-only key bindings.
 */
public final class ModKeys {

    /** Dedicated Controls-screen category for the mod's bindings. */
    public static final KeyMapping.Category CATEGORY =
            new KeyMapping.Category(Identifier.fromNamespaceAndPath("dorbenex", "main"));

    /** Opens the level-up screen; default key code 75 (K). */
    public static final KeyMapping OPEN_LEVEL_UP =
            new KeyMapping("key.dorbenex.level_up", 75, CATEGORY);

    /**
     * Holds static bindings only; never instantiated.
     */
    private ModKeys() {}
}
