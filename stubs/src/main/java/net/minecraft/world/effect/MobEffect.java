// Stand-in for the host (Minecraft): a kind of status effect.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    private final MobEffectCategory category;

    public MobEffect(MobEffectCategory category) {
        this.category = category;
    }

    public MobEffectCategory getCategory() { return category; }

    /** Host-internal: what the effect does on a tick while active (most do nothing here). */
    public void applyEffectTick(LivingEntity entity, int duration, int amplifier) {
    }
}
