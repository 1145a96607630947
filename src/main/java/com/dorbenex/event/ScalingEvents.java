/*
 * Forwards NeoForge game events to the mob-scaling and elite code on the server side. Joining mobs
 * are handed to ScalingLogic, and each server tick spawns queued elite retinues. Living elites are
 * ticked every tenth tick, and damage caused by scaled mobs is multiplied unless it is a direct
 * mob attack. Elite deaths go to EliteLogic along with the killer. Handlers fetch per-mob scaling
 * data through ScalingLogic.get and skip mobs that have none.
 */
package com.dorbenex.event;

import com.dorbenex.scaling.EliteLogic;
import com.dorbenex.scaling.MobScaling;
import com.dorbenex.scaling.ScalingLogic;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "dorbenex")
public final class ScalingEvents {

    private ScalingEvents() {}

    /** Hands mobs joining a server level to the scaling logic, noting whether they were loaded from disk. */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onJoin(EntityJoinLevelEvent event) {
        // Low priority runs this after normal-priority handlers. Client-side levels and non-mob
        // entities are ignored.
        if (event.getEntity() instanceof Mob mob && event.getLevel() instanceof ServerLevel level) {
            ScalingLogic.onJoin(mob, level, event.loadedFromDisk());
        }
    }

    /** Spawn queued elite retinues. */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        EliteLogic.spawnPendingRetinues();
    }

    /** Elite logic runs every 10 ticks; the flag marks every 20th tick. */
    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        Entity entity = event.getEntity();
        // The cheap modulus check comes first, so most entity ticks return before any lookup. For
        // example, tickCount 30 passes with the flag false, while 40 passes with it true.
        if (entity.tickCount % 10 != 0) return;
        if (entity instanceof Mob mob && mob.level() instanceof ServerLevel serverLevel) {
            MobScaling data = ScalingLogic.get(mob);
            if (data != null && data.elite() && mob.isAlive()) {
                EliteLogic.tick(mob, data, serverLevel, mob.tickCount % 20 == 0);
            }
        }
    }

    /** Scale non-melee damage dealt by scaled mobs; direct mob attacks are left untouched. */
    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        DamageSource source = event.getSource();
        // getEntity is the responsible entity rather than the direct one, so a projectile's damage
        // still resolves to the mob that fired it.
        if (!(source.getEntity() instanceof Mob attacker) || attacker.level().isClientSide()) return;
        // Melee damage types return early, leaving only other mob-caused damage to be scaled.
        if (source.is(DamageTypes.MOB_ATTACK) || source.is(DamageTypes.MOB_ATTACK_NO_AGGRO)) return;

        MobScaling data = ScalingLogic.get(attacker);
        if (data != null) {
            // For example, 4.0 damage with a multiplier of 1.5 becomes 6.0.
            event.setAmount((float) (event.getAmount() * ScalingLogic.damageMultiplier(data)));
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // The elite check runs only on server levels. The killer passed on may be null when the
        // damage source has no causing entity.
        if (event.getEntity() instanceof Mob mob && mob.level() instanceof ServerLevel serverLevel
                && ScalingLogic.isElite(mob)) {
            EliteLogic.onEliteDeath(mob, serverLevel, event.getSource().getEntity());
        }
    }
}
