// Stand-in for the host (NeoForge): ids of the vanilla HUD layers.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.Identifier;

public final class VanillaGuiLayers {
    public static final Identifier PLAYER_HEALTH = Identifier.fromNamespaceAndPath("minecraft", "player_health");

    private VanillaGuiLayers() {}
}
