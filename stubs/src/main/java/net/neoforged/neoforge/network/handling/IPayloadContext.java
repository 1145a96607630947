// Stand-in for the host (NeoForge): what a payload handler knows about the delivery.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The player the payload came from (server side) or was sent to (client side). */
    Player player();
}
