// Stand-in for the host (Minecraft): the vanilla sounds the mod plays.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent ENCHANTMENT_TABLE_USE = new SoundEvent(), EXPERIENCE_ORB_PICKUP = new SoundEvent(),
            PLAYER_LEVELUP = new SoundEvent(), EVOKER_PREPARE_SUMMON = new SoundEvent(), WITHER_SPAWN = new SoundEvent(),
            FIRECHARGE_USE = new SoundEvent(), FLINTANDSTEEL_USE = new SoundEvent(), ENDERMAN_TELEPORT = new SoundEvent(),
            ENDER_CHEST_OPEN = new SoundEvent(), UI_BUTTON_CLICK = new SoundEvent();
}
