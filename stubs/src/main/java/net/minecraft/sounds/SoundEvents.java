// Stand-in for the host (Minecraft): the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent ENCHANTMENT_TABLE_USE = of("block.enchantment_table.use"),
            EXPERIENCE_ORB_PICKUP = of("entity.experience_orb.pickup"), PLAYER_LEVELUP = of("entity.player.levelup"),
            EVOKER_PREPARE_SUMMON = of("entity.evoker.prepare_summon"), WITHER_SPAWN = of("entity.wither.spawn"),
            FIRECHARGE_USE = of("item.firecharge.use"), FLINTANDSTEEL_USE = of("item.flintandsteel.use"),
            ENDERMAN_TELEPORT = of("entity.enderman.teleport"), ENDER_CHEST_OPEN = of("block.ender_chest.open"),
            UI_BUTTON_CLICK = of("ui.button.click");

    private static SoundEvent of(String path) {
        return new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", path));
    }
}
