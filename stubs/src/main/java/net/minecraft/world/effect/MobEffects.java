// Stand-in for the host (Minecraft): the effects the mod names.
package net.minecraft.world.effect;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.LivingEntity;
import org.jspecify.annotations.Nullable;

public final class MobEffects {
    private static final ResourceKey<?> KEY = ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("minecraft", "mob_effect"));
    private static final Map<String, Holder<MobEffect>> BY_NAME = new HashMap<>();

    /**
     * These five carry no attribute modifiers here; in Minecraft, speed, slowness, strength and
     * weakness change movement speed or attack damage through them.
     */
    public static final Holder<MobEffect> SPEED = register("speed", new MobEffect(MobEffectCategory.BENEFICIAL));
    public static final Holder<MobEffect> SLOWNESS = register("slowness", new MobEffect(MobEffectCategory.HARMFUL));
    public static final Holder<MobEffect> STRENGTH = register("strength", new MobEffect(MobEffectCategory.BENEFICIAL));
    public static final Holder<MobEffect> RESISTANCE = register("resistance", new MobEffect(MobEffectCategory.BENEFICIAL));
    public static final Holder<MobEffect> WEAKNESS = register("weakness", new MobEffect(MobEffectCategory.HARMFUL));
    /** Heals one point every 50 ticks, twice as often per amplifier level. */
    public static final Holder<MobEffect> REGENERATION = register("regeneration", new MobEffect(MobEffectCategory.BENEFICIAL) {
        @Override
        public void applyEffectTick(LivingEntity entity, int duration, int amplifier) {
            int interval = 50 >> amplifier;
            if (interval == 0 || duration % interval == 0) entity.heal(1.0F);
        }
    });

    private MobEffects() {
    }

    private static Holder<MobEffect> register(String name, MobEffect effect) {
        Holder<MobEffect> holder = new Holder<>(effect, ResourceKey.create(KEY, Identifier.fromNamespaceAndPath("minecraft", name)));
        BY_NAME.put(name, holder);
        return holder;
    }

    /** Host-internal: the effect of that name (as the effect command takes it), or null. */
    public static @Nullable Holder<MobEffect> byName(String name) { return BY_NAME.get(name); }
}
