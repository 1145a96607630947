/*
 * Gives scaled elite mobs a title, a delayed retinue of same-type followers, a particle trail with
 * a periodic buff pulse for nearby hostiles, and a debuff burst on death. Retinues take two steps.
 * queueRetinue only records the leader in a shared static list, and spawnPendingRetinues must be
 * called later to drain that list and place, finalise, scale and add each follower. The pulse in
 * tick and the death handling in onEliteDeath use the same neighbour search and radius rule, so
 * both reach the same mobs.
 */
package com.dorbenex.scaling;

import com.dorbenex.ModAttachments;
import com.dorbenex.DorbeNexConfig;
import com.dorbenex.SoulsLogic;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.EventHooks;

/**
 * Elite presentation and behaviour on top of ScalingLogic's data: the named presence, the
 * summoned retinue, the aura pulse, and the Leader Fall payoff.
 */
public final class EliteLogic {
    private static final int AURA_DURATION = 50;     // 2.5s
    private static final int FALTER_DURATION = 100;  // 5s

    /**
     * A leader added twice before a drain gets two retinues, since nothing removes duplicates.
     */
    private static final List<Mob> PENDING_RETINUES = new ArrayList<>();

    private EliteLogic() {
    }

    /** Marks an elite once: a trait-coloured title over its type name. */
    public static void crown(Mob mob, MobScaling data) {
        // This check comes first, so a mob that already has a name keeps both that name and its
        // current name visibility.
        if (mob.hasCustomName()) {
            return; // never retitle an existing name
        }

        EliteTrait trait = data.eliteTrait();
        // The trait's translation key gets the mob type's own name as its argument and is tinted
        // in the trait's chat colour.
        mob.setCustomName(Component.translatable(trait.titleKey(), mob.getType().getDescription())
                .withStyle(trait.color));
        mob.setCustomNameVisible(DorbeNexConfig.ELITE_NAME_ALWAYS_VISIBLE.get());
    }

    /**
     * Only queues the leader here; its retinue is spawned later by spawnPendingRetinues.
     */
    public static void queueRetinue(Mob leader) {
        // A RETINUE_MAX of zero or below queues nothing, so no retinues spawn even if RETINUE_MIN
        // is positive.
        if (DorbeNexConfig.RETINUE_MAX.get() > 0) {
            PENDING_RETINUES.add(leader);
        }
    }

    /** Delivers the retinues queued by queueRetinue. */
    public static void spawnPendingRetinues() {
        if (PENDING_RETINUES.isEmpty()) {
            return;
        }

        // The list is copied and cleared before the loop, so a leader queued while the loop runs
        // is not iterated mid-change and waits for the next call.
        List<Mob> leaders = new ArrayList<>(PENDING_RETINUES);
        PENDING_RETINUES.clear();

        for (Mob leader : leaders) {
            // The leader may have died - or been unloaded - since it was queued.
            if (leader.isAlive() && !leader.isRemoved() && leader.level() instanceof ServerLevel level) {
                spawnRetinue(leader, level);
            }
        }
    }

    private static void spawnRetinue(Mob leader, ServerLevel level) {
        MobScaling leaderData = ScalingLogic.get(leader);
        // A leader with no scaling data gets no followers, because followers copy its multiplier.
        if (leaderData == null) {
            return;
        }

        RandomSource random = level.getRandom();
        // Taking the min and max of the two settings tolerates them being swapped: with
        // RETINUE_MIN 3 and RETINUE_MAX 1, min is 1, max is 3, and nextInt(3) adds 0 to 2, so 1 to
        // 3 followers spawn.
        int min = Math.min(DorbeNexConfig.RETINUE_MIN.get(), DorbeNexConfig.RETINUE_MAX.get());
        int max = Math.max(DorbeNexConfig.RETINUE_MIN.get(), DorbeNexConfig.RETINUE_MAX.get());
        int count = min + random.nextInt(max - min + 1);

        int spawned = 0;
        for (int i = 0; i < count; i++) {
            // Followers are the leader's own type.
            if (!(leader.getType().create(level, EntitySpawnReason.MOB_SUMMONED) instanceof Mob follower)) {
                // If the type cannot be created as a Mob, the rest of the batch is abandoned, and
                // returning here skips the summon sound even when earlier followers were added.
                return;
            }

            if (!placeNear(leader, follower, level, random)) {
                // The unplaced follower never joins the level, and its slot is still used up, so
                // fewer than count may appear.
                follower.discard();
                continue;
            }

            // Finalised normally, then overridden below: followers take the leader's tier.
            EventHooks.finalizeMobSpawn(follower, level, level.getCurrentDifficultyAt(follower.blockPosition()),
                    EntitySpawnReason.MOB_SUMMONED, null);

            // The follower gets the leader's multiplier but is not elite, has trait index 0 and is
            // flagged as a follower, so it matches the leader's tier without becoming an elite
            // itself.
            MobScaling followerData = new MobScaling(leaderData.multiplier(), false, 0, true);
            follower.setData(ModAttachments.MOB_SCALING.get(), followerData);
            ScalingLogic.apply(follower, followerData);
            // Health is set after scaling, so the follower starts full under whatever maximum the
            // scaling leaves.
            follower.setHealth(follower.getMaxHealth());

            // Battle already joined: the retinue takes on the leader's target.
            if (leader.getTarget() != null) {
                follower.setTarget(leader.getTarget());
            }

            // Adds any passengers along with the follower.
            level.addFreshEntityWithPassengers(follower);
            spawned++;
        }

        if (spawned > 0) {
            // The sound plays once per retinue, and only if at least one follower was added.
            level.playSound(null, leader.blockPosition(), SoundEvents.EVOKER_PREPARE_SUMMON,
                    SoundSource.HOSTILE, 0.8F, 0.8F);
        }
    }

    /**
     * Tries up to 12 random blocks, x and z offset -4 to 4 and y offset -1 to 1. Each block must
     * pass the type's spawn-placement rule. The follower is then centred there with a random yaw
     * and must be unobstructed and collision-free, and out of liquid unless the leader is in
     * water.
     */
    private static boolean placeNear(Mob leader, Mob follower, ServerLevel level, RandomSource random) {
        BlockPos origin = leader.blockPosition();
        boolean allowLiquid = leader.isInWater();

        for (int attempt = 0; attempt < 12; attempt++) {
            BlockPos pos = origin.offset(random.nextInt(9) - 4, random.nextInt(3) - 1, random.nextInt(9) - 4);
            if (SpawnPlacements.isSpawnPositionOk(follower.getType(), level, pos)) {
                follower.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5,
                        random.nextFloat() * 360.0F, 0.0F);
                if (level.isUnobstructed(follower) && level.noCollision(follower)
                        && (allowLiquid || !level.containsAnyLiquid(follower.getBoundingBox()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Particles run every call; healing and the aura only on a pulse. */
    public static void tick(Mob mob, MobScaling data, ServerLevel level, boolean auraPulse) {
        EliteTrait trait = data.eliteTrait();

        // Three dust particles in the trait colour surround the body centre on every call, spread
        // by 60% of the width and 40% of the height.
        level.sendParticles(new DustParticleOptions(trait.particleColor, 1.3F), mob.getX(),
                mob.getY() + mob.getBbHeight() * 0.5, mob.getZ(), 3,
                mob.getBbWidth() * 0.6, mob.getBbHeight() * 0.4, mob.getBbWidth() * 0.6, 0.0);

        if (!auraPulse) {
            return;
        }

        // Undying heals 2% of max health per pulse with a floor of 1: at 40 max health, 0.8
        // becomes 1, and at 200 it heals 4.
        if (trait == EliteTrait.UNDYING && mob.getHealth() < mob.getMaxHealth()) {
            mob.heal(Math.max(1.0F, mob.getMaxHealth() * 0.02F)); // 2% per pulse
        }

        double radius = auraRadius(trait);
        // An AURA_RADIUS of zero or less turns off the buffs and the rally for every trait, but
        // the Undying heal above still runs.
        if (radius <= 0) {
            return;
        }

        LivingEntity target = mob.getTarget();
        // Creative and spectator players are never handed on as targets.
        boolean validTarget = DorbeNexConfig.AURA_RALLY.get() && target != null && target.isAlive()
                && !(target instanceof Player player && (player.isCreative() || player.isSpectator()));

        // Warcaller grants Strength amplifier 1, which is level II, and every other trait grants
        // amplifier 0.
        int strengthLevel = trait == EliteTrait.WARCALLER ? 1 : 0;
        for (Mob follower : followersAround(mob, level, radius)) {
            if (DorbeNexConfig.AURA_STRENGTH.get()) {
                // Each effect lasts AURA_DURATION ticks, is ambient with particles shown, and
                // records the elite as its source.
                follower.addEffect(new MobEffectInstance(MobEffects.STRENGTH, AURA_DURATION, strengthLevel, true, true), mob);
            }
            if (DorbeNexConfig.AURA_RESISTANCE.get()) {
                follower.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, AURA_DURATION, 0, true, true), mob);
            }
            if (DorbeNexConfig.AURA_SPEED.get()) {
                follower.addEffect(new MobEffectInstance(MobEffects.SPEED, AURA_DURATION, 0, true, true), mob);
            }
            // Idle allies join the elite's fight.
            if (validTarget && follower.getTarget() == null) {
                // Only followers with no target are changed, so one already fighting keeps its own
                // target.
                follower.setTarget(target);
            }
        }
    }

    private static double auraRadius(EliteTrait trait) {
        double radius = DorbeNexConfig.AURA_RADIUS.get();
        // For example, an AURA_RADIUS of 8 becomes 12 for Warcaller.
        return trait == EliteTrait.WARCALLER ? radius * 1.5 : radius;
    }

    /**
     * Any living Enemy other than the leader or a boss counts, whether it belongs to the retinue
     * or not, including other elites.
     */
    private static List<Mob> followersAround(Mob leader, ServerLevel level, double radius) {
        // Vertically capped at 6 blocks.
        AABB box = leader.getBoundingBox().inflate(radius, Math.min(radius, 6.0), radius);
        // The box is only a coarse filter, and this squared distance keeps a true sphere. With
        // radius 12, a mob 10 blocks straight above is inside the sphere but falls outside the
        // box's 6-block vertical cap.
        double radiusSquared = radius * radius;

        // Enemy filter: the aura buffs hostile mobs only, never passive mobs or golems.
        return level.getEntitiesOfClass(Mob.class, box,
                mob -> mob != leader && mob.isAlive() && mob instanceof Enemy
                        && !SoulsLogic.isBoss(mob) && mob.distanceToSqr(leader) <= radiusSquared);
    }

    /** Leader Fall: debuffs nearby allies, with particles, a sound and a message to the killer. */
    public static void onEliteDeath(Mob leader, ServerLevel level, Entity source) {
        // An elite without scaling data falls back to Warlord's colour and radius.
        EliteTrait trait = ScalingLogic.get(leader) != null
                ? ScalingLogic.get(leader).eliteTrait() : EliteTrait.WARLORD;

        boolean debuff = DorbeNexConfig.LEADER_FALL_DEBUFF.get();
        if (debuff) {
            for (Mob follower : followersAround(leader, level, auraRadius(trait))) {
                // The three aura effects are removed whatever their source, then Weakness and
                // Slowness at amplifier 0 are applied for FALTER_DURATION ticks.
                follower.removeEffect(MobEffects.STRENGTH);
                follower.removeEffect(MobEffects.RESISTANCE);
                follower.removeEffect(MobEffects.SPEED);
                follower.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, FALTER_DURATION, 0), leader);
                follower.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, FALTER_DURATION, 0), leader);
                level.sendParticles(ParticleTypes.SMOKE, follower.getX(),
                        follower.getY() + follower.getBbHeight(), follower.getZ(), 6, 0.2, 0.2, 0.2, 0.02);
            }
        }

        // A burst of forty larger dust particles over the whole body plays whether or not the
        // debuff is enabled.
        level.sendParticles(new DustParticleOptions(trait.particleColor, 2.0F),
                leader.getX(), leader.getY() + leader.getBbHeight() * 0.5, leader.getZ(),
                40, leader.getBbWidth(), leader.getBbHeight() * 0.5, leader.getBbWidth(), 0.0);

        level.playSound(null, leader.blockPosition(), SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE,
                0.35F, 1.6F);

        // Only a player killer gets the message, and its key depends on whether followers were
        // debuffed.
        if (source instanceof ServerPlayer player) {
            player.sendSystemMessage(Component.translatable(
                    debuff ? "message.dorbenex.elite_slain_falter" : "message.dorbenex.elite_slain",
                    leader.getDisplayName()).withStyle(ChatFormatting.GRAY));
        }
    }
}
