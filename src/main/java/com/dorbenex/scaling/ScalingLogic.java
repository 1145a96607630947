package com.dorbenex.scaling;

import com.dorbenex.ModAttachments;
import com.dorbenex.DorbeNexConfig;
import com.dorbenex.SoulsLogic;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Distance and day based difficulty scaling. The bonuses from distance to spawn and from the
 * in-game day are summed, multiplied per dimension, and applied to hostile mobs' health, damage,
 * armor, knockback resistance and follow range as {@link AttributeModifier}s.
 * Elite promotion also lives here.
 */
public final class ScalingLogic {
    private ScalingLogic() {}
    private static Identifier id(String path) { return Identifier.fromNamespaceAndPath("dorbenex", path); }

    /** Mobs with this entity type tag are never scaled. */
    public static final TagKey<EntityType<?>> NO_SCALING = TagKey.create(Registries.ENTITY_TYPE, id("no_scaling"));
    /** Mobs with this entity type tag can never be promoted to Elites. */
    public static final TagKey<EntityType<?>> ELITE_BLACKLIST = TagKey.create(Registries.ENTITY_TYPE, id("elite_blacklist"));

    /** Entity tag that forces a mob to become an Elite when it joins a level. */
    public static final String FORCE_ELITE_TAG = "dorbenex_elite";

    // --- Attribute modifier ids ---
    private static final Identifier HEALTH = id("scaling_health");
    private static final Identifier DAMAGE = id("scaling_damage");
    private static final Identifier ARMOR = id("scaling_armor");
    private static final Identifier KNOCKBACK = id("scaling_knockback");
    private static final Identifier FOLLOW = id("scaling_follow_range");

    private static final Identifier ELITE_HEALTH = id("elite_health");
    private static final Identifier ELITE_DAMAGE = id("elite_damage");
    private static final Identifier ELITE_ARMOR = id("elite_armor");
    private static final Identifier ELITE_TOUGHNESS = id("elite_toughness");
    private static final Identifier ELITE_KNOCKBACK = id("elite_knockback");
    private static final Identifier ELITE_SPEED = id("elite_speed");
    private static final Identifier ELITE_SCALE = id("elite_scale");
    private static final Identifier ELITE_FOLLOW = id("elite_follow_range");

    /**
     * Returns null when the mob carries no scaling attachment.
     */
    public static @Nullable MobScaling get(Entity entity) {
        return entity.hasData(ModAttachments.MOB_SCALING.get()) ? entity.getData(ModAttachments.MOB_SCALING.get()) : null;
    }

    public static boolean isElite(Entity entity) {
        MobScaling scaling = get(entity);
        return scaling != null && scaling.elite();
    }

    public static boolean canScale(Mob mob) {
        return mob instanceof Enemy && !SoulsLogic.isBoss(mob) && !mob.is(NO_SCALING);
    }

    public record Breakdown(double distance, long day, double distanceBonus, double dayBonus, double dimensionMultiplier, double multiplier) {}

    /**
     * Computes the current spawn multiplier for a position, with a breakdown of its parts.
     * The End counts the distance from the origin; the other dimensions use the
     * overworld-equivalent distance (coordinate scale applied) from world spawn.
     */
    public static Breakdown compute(ServerLevel level, double x, double z) {
        double distance;
        if (level.dimension() == Level.END) {
            distance = Math.sqrt(x * x + z * z);
        } else {
            // The coordinates are converted to overworld coordinates before the distance to world
            // spawn is measured. In the Nether, with scale 8, x = 500 counts as 4000.
            double scale = level.dimensionType().coordinateScale();
            BlockPos spawn = level.getRespawnData().pos();
            double dx = x * scale - spawn.getX();
            double dz = z * scale - spawn.getZ();
            distance = Math.sqrt(dx * dx + dz * dz);
        }
        // Only the distance past SAFE_RADIUS counts. With a radius of 1000 and 0.1 per 1000, a mob
        // 3000 blocks out gets 0.2, capped at MAX_DISTANCE_BONUS.
        double distanceBonus = Math.min(DorbeNexConfig.MAX_DISTANCE_BONUS.get(),
                Math.max(0.0, distance - DorbeNexConfig.SAFE_RADIUS.get()) / 1000.0 * DorbeNexConfig.DISTANCE_BONUS_PER_1000.get());
        // The whole days elapsed on the overworld clock, floored at 0. rollElite uses the same
        // division for ELITE_START_DAY.
        long day = Math.max(0, level.getOverworldClockTime() / 24000L);
        double dayBonus = Math.min(DorbeNexConfig.MAX_DAY_BONUS.get(), day * DorbeNexConfig.BONUS_PER_DAY.get());
        double dimension = 1.0;
        if (level.dimension() == Level.NETHER) dimension = DorbeNexConfig.NETHER_MULTIPLIER.get();
        else if (level.dimension() == Level.END) dimension = DorbeNexConfig.END_MULTIPLIER.get();
        double multiplier = Math.min(DorbeNexConfig.MAX_MULTIPLIER.get(), (1.0 + distanceBonus + dayBonus) * dimension);
        // The floor of 1.0 means a dimension multiplier or MAX_MULTIPLIER below 1 can never weaken
        // mobs.
        return new Breakdown(distance, day, distanceBonus, dayBonus, dimension, Math.max(1.0, multiplier));
    }

    /**
     * Handles a mob entering a level. Mobs that already carry {@link MobScaling} just get their
     * modifiers reapplied; others are scaled and, unless loaded from disk, may be rolled as Elites.
     * Returns immediately when scaling is turned off and the mob is not forced to be an Elite.
     */
    public static void onJoin(Mob mob, ServerLevel level, boolean loadedFromDisk) {
        if (!canScale(mob)) return;
        MobScaling existing = get(mob);
        if (existing != null) {
            // Already scaled — just re-stamp the attributes.
            apply(mob, existing);
            return;
        }
        boolean forced = mob.entityTags().contains(FORCE_ELITE_TAG);
        if (!DorbeNexConfig.SCALING_ENABLED.get() && !forced) return;

        // With scaling off, a forced mob still becomes an Elite, but only the elite stamps take
        // effect.
        double multiplier = DorbeNexConfig.SCALING_ENABLED.get() ? compute(level, mob.getX(), mob.getZ()).multiplier() : 1.0;
        EntitySpawnReason reason = mob.getSpawnType();
        // Forced mobs skip rollElite entirely, so ELITES_ENABLED, the blacklist and the start day
        // do not apply to them. Mobs loaded from disk are never rolled.
        boolean elite = forced || (!loadedFromDisk && rollElite(mob, level, multiplier, reason));
        int trait = 0;
        if (elite) {
            // An index into EliteTrait.VALUES, stored as an int in MobScaling.
            trait = level.getRandom().nextInt(EliteTrait.VALUES.length);
        }
        MobScaling scaling = new MobScaling((float) multiplier, elite, trait, false);
        // Only heal up to the new max health if the mob was at full health before.
        boolean wasFull = mob.getHealth() >= mob.getMaxHealth() - 0.01F;
        // The attachment is stored first, so a later join only re-stamps and never re-rolls the
        // tier or the Elite status.
        mob.setData(ModAttachments.MOB_SCALING.get(), scaling);
        apply(mob, scaling);
        if (wasFull) {
            mob.setHealth(mob.getMaxHealth());
        }
        if (forced) {
            // The tag is one-shot. From here on the stored attachment marks the mob, and later
            // joins take the early return above.
            mob.removeTag(FORCE_ELITE_TAG);
        }
        if (elite) {
            EliteLogic.crown(mob, scaling);
            // Elites loaded from disk or spawned with a patrol get no retinue.
            if (!loadedFromDisk && reason != EntitySpawnReason.PATROL) {
                EliteLogic.queueRetinue(mob);
            }
        }
    }

    private static boolean rollElite(Mob mob, ServerLevel level, double multiplier, @Nullable EntitySpawnReason reason) {
        // A mob with no spawn reason is never rolled.
        if (!DorbeNexConfig.ELITES_ENABLED.get() || reason == null) return false;
        boolean wild = reason == EntitySpawnReason.NATURAL || reason == EntitySpawnReason.CHUNK_GENERATION
                || reason == EntitySpawnReason.STRUCTURE || reason == EntitySpawnReason.PATROL;
        if (!wild || mob.isBaby() || mob.is(ELITE_BLACKLIST)) return false;
        if (level.getOverworldClockTime() / 24000L < DorbeNexConfig.ELITE_START_DAY.get()) return false;
        // Only mobs with naturally "small" health budgets get elite-promoted.
        if (unscaledMaxHealth(mob) > DorbeNexConfig.ELITE_MAX_BASE_HEALTH.get()) return false;
        // The base chance grows with the tier. A chance of 0.02 at multiplier 2.5 becomes 0.05,
        // capped at ELITE_MAX_CHANCE.
        double chance = Math.min(DorbeNexConfig.ELITE_MAX_CHANCE.get(), DorbeNexConfig.ELITE_CHANCE.get() * multiplier);
        return level.getRandom().nextDouble() < chance;
    }

    /** (Re)applies the attribute stamps for a tier — idempotent, safe to call any number of times. */
    public static void apply(Mob mob, MobScaling scaling) {
        // A tier of 1.0 gives 0 here, so every scaling stamp is removed. A tier of 1.8 with
        // HEALTH_GROWTH 0.5 gives +40% max health.
        double mult = Math.max(0.0, scaling.multiplier() - 1.0);
        set(mob, Attributes.MAX_HEALTH, HEALTH, mult * DorbeNexConfig.HEALTH_GROWTH.get(), AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        set(mob, Attributes.ATTACK_DAMAGE, DAMAGE, mult * DorbeNexConfig.DAMAGE_GROWTH.get(), AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        set(mob, Attributes.ARMOR, ARMOR, mult * DorbeNexConfig.ARMOR_GROWTH.get(), AttributeModifier.Operation.ADD_VALUE);
        set(mob, Attributes.KNOCKBACK_RESISTANCE, KNOCKBACK,
                Math.min(0.5, mult * DorbeNexConfig.KNOCKBACK_RESISTANCE_GROWTH.get()), AttributeModifier.Operation.ADD_VALUE);
        set(mob, Attributes.FOLLOW_RANGE, FOLLOW, Math.min(1.0, mult * 0.15), AttributeModifier.Operation.ADD_MULTIPLIED_BASE);

        boolean elite = scaling.elite();
        EliteTrait trait = scaling.eliteTrait();
        double eliteHealth = elite ? DorbeNexConfig.ELITE_HEALTH_BONUS.get() : 0.0;
        // The WARLORD bonus must match the one in damageMultiplier().
        double eliteDamage = elite ? DorbeNexConfig.ELITE_DAMAGE_BONUS.get() + (trait == EliteTrait.WARLORD ? 0.5 : 0.0) : 0.0;
        double eliteArmor = elite ? DorbeNexConfig.ELITE_ARMOR_BONUS.get() + (trait == EliteTrait.BULWARK ? 8.0 : 0.0) : 0.0;
        double eliteToughness = elite ? 2.0 + (trait == EliteTrait.BULWARK ? 4.0 : 0.0) : 0.0;
        double eliteKnockback = elite ? 0.4 + (trait == EliteTrait.WARLORD ? 0.3 : 0.0) : 0.0;
        double eliteSpeed = elite ? 0.1 + (trait == EliteTrait.STALKER ? 0.25 : 0.0) : 0.0;
        set(mob, Attributes.MAX_HEALTH, ELITE_HEALTH, eliteHealth, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        set(mob, Attributes.ATTACK_DAMAGE, ELITE_DAMAGE, eliteDamage, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        set(mob, Attributes.ARMOR, ELITE_ARMOR, eliteArmor, AttributeModifier.Operation.ADD_VALUE);
        set(mob, Attributes.ARMOR_TOUGHNESS, ELITE_TOUGHNESS, eliteToughness, AttributeModifier.Operation.ADD_VALUE);
        set(mob, Attributes.KNOCKBACK_RESISTANCE, ELITE_KNOCKBACK, eliteKnockback, AttributeModifier.Operation.ADD_VALUE);
        set(mob, Attributes.MOVEMENT_SPEED, ELITE_SPEED, eliteSpeed, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        set(mob, Attributes.SCALE, ELITE_SCALE, elite ? 0.15 : 0.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        set(mob, Attributes.FOLLOW_RANGE, ELITE_FOLLOW, elite ? 0.5 : 0.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
    }

    private static void set(LivingEntity living, Holder<Attribute> attribute, Identifier id, double value,
                            AttributeModifier.Operation operation) {
        AttributeInstance instance = living.getAttribute(attribute);
        if (instance == null) return;
        // A zero value removes the stamp instead of leaving a zero modifier. This lets apply()
        // drop elite or tier bonuses when a tier shrinks, and keeps repeated calls idempotent.
        if (value == 0.0) {
            instance.removeModifier(id);
        } else {
            instance.addOrReplacePermanentModifier(new AttributeModifier(id, value, operation));
        }
    }

    /** Damage multiplier the scaling contributes for a tier, including the Elite bonus (1.0 = unscaled). */
    public static double damageMultiplier(MobScaling scaling) {
        // This mirrors the two damage stamps in apply(). They are ADD_MULTIPLIED_TOTAL and
        // multiply, so keep this in step with the DAMAGE and ELITE_DAMAGE values there.
        double mult = Math.max(0.0, scaling.multiplier() - 1.0);
        double result = 1.0 + mult * DorbeNexConfig.DAMAGE_GROWTH.get();
        if (scaling.elite()) {
            result *= 1.0 + DorbeNexConfig.ELITE_DAMAGE_BONUS.get() + (scaling.eliteTrait() == EliteTrait.WARLORD ? 0.5 : 0.0);
        }
        return result;
    }

    /** A living's max health with our health stamps divided back out. */
    public static double unscaledMaxHealth(LivingEntity living) {
        AttributeInstance instance = living.getAttribute(Attributes.MAX_HEALTH);
        // With no max-health attribute, no stamps can exist, so the plain max health is returned.
        if (instance == null) return living.getMaxHealth();
        double divisor = 1.0;
        // Both health stamps are ADD_MULTIPLIED_TOTAL, so each multiplies the total and their
        // factors multiply. Base 20 with stamps 0.5 and 1.0 gives 20 × 1.5 × 2.0 = 60, and 60 /
        // 3.0 gives back 20. Modifiers with other ids stay in the result.
        for (Identifier stamp : new Identifier[]{HEALTH, ELITE_HEALTH}) {
            AttributeModifier modifier = instance.getModifier(stamp);
            if (modifier != null) divisor *= 1.0 + modifier.amount();
        }
        return living.getMaxHealth() / divisor;
    }

    /** Soul reward bonus from the scaling tier alone: 1.0 for unscaled mobs. */
    public static double scalingRewardMultiplier(LivingEntity living) {
        MobScaling scaling = get(living);
        if (scaling == null) return 1.0;
        return 1.0 + Math.max(0.0, scaling.multiplier() - 1.0) * DorbeNexConfig.SOUL_REWARD_GROWTH.get();
    }

    /** Total soul reward multiplier for a mob: scaling tier plus the Elite surcharge (1.0 = no boost). */
    public static double rewardMultiplier(LivingEntity living) {
        // The Elite surcharge multiplies the tier bonus rather than adding to it.
        double multiplier = scalingRewardMultiplier(living);
        if (isElite(living)) {
            multiplier *= DorbeNexConfig.ELITE_SOUL_MULTIPLIER.get();
        }
        return multiplier;
    }
}
