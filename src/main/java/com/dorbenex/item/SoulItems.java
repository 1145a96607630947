package com.dorbenex.item;

import com.dorbenex.ModBlocks;
import com.dorbenex.DorbeNexConfig;
import com.dorbenex.scaling.ScalingLogic;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Souls items dropped by slain mobs.
 *
 * <p>Common enemies have a small chance (scaled by their unscaled max health and the
 * scaling reward multiplier) to drop a weighted tier; elites roll weighted from
 * {@link #ELITE_MIN_TIER} upwards; bosses always drop the highest tier.</p>
 */
public final class SoulItems {

    /**
     * One registered soul item. Each tier:
     * {@code (name, souls value, rarity, roll weight, foil)}.
     */
    public record Tier(String name, long souls, Rarity rarity, int weight, boolean foil) {}

    /** Ordered tier table, lowest to highest. */
    public static final List<Tier> TIERS = List.of(
        new Tier("faint_soul",        100,  Rarity.COMMON,    400, false),
        new Tier("lost_soul",         200,  Rarity.COMMON,    250, false),
        new Tier("wandering_soul",    400,  Rarity.UNCOMMON,  150, false),
        new Tier("soldiers_soul",     800,  Rarity.UNCOMMON,   90, false),
        new Tier("knights_soul",      1000, Rarity.RARE,       60, false),
        new Tier("champions_soul",    1200, Rarity.RARE,       40, false),
        new Tier("heros_soul",        2400, Rarity.EPIC,       10, true));

    /**
     * Builds one item per tier in table order, so ITEMS index i is TIERS index i. The boss drop
     * and dropWeighted index ITEMS by tier position.
     */
    public static final List<DeferredItem<SoulItem>> ITEMS = TIERS.stream()
        .map(t -> ModBlocks.ITEMS.registerItem(t.name(),
            props -> new SoulItem(t.souls(), t.foil(), props),
            props -> props.rarity(t.rarity()).stacksTo(64)))
        .toList();

    /** Index of the first elite-eligible tier (wandering tier and up). */
    private static final int ELITE_MIN_TIER = 2;

    /**
     * Holds only statics and is never instantiated.
     */
    private SoulItems() {}

    /** Load this class to register its items (static-field trigger). */
    public static void init() {}

    /**
     * Roll this victim's souls-item drop, if any. Bosses and elites always drop;
     * other enemies roll a chance; non-enemies never drop.
     */
    public static void maybeDrop(ServerLevel level, LivingEntity victim) {
        double base = DorbeNexConfig.SOUL_ITEM_DROP_CHANCE.get();
        // A zero or negative configured chance turns off every drop, including boss and elite
        // drops.
        if (base <= 0) return;

        // Bosses are checked before the Enemy test, so a boss that isn't an Enemy still drops.
        boolean boss = victim.is(Tags.EntityTypes.BOSSES)
            || victim instanceof EnderDragon
            || victim instanceof WitherBoss;
        if (boss) {
            // Always the highest tier.
            drop(level, victim, ITEMS.get(ITEMS.size() - 1).get().getDefaultInstance());
            return;
        }
        if (!(victim instanceof Enemy)) return;

        // Elites skip the chance roll and always drop from the upper tiers.
        if (ScalingLogic.isElite(victim)) {
            dropWeighted(level, victim, ELITE_MIN_TIER);
            return;
        }

        // Chance scales with unscaled max health and the scaling reward multiplier, capped at 50%.
        double chance = Math.min(0.5,
            base * ScalingLogic.unscaledMaxHealth(victim) / 20.0
            * ScalingLogic.scalingRewardMultiplier(victim));
        // With base 0.05, 20 unscaled health and multiplier 1 the chance is 5%. A 40-health mob at
        // multiplier 2 gets 20%.
        if (level.getRandom().nextDouble() >= chance) return;
        dropWeighted(level, victim, 0);
    }

    private static void dropWeighted(ServerLevel level, LivingEntity victim, int minTier) {
        // Weights sum to 1000 from tier 0 and to 350 from tier 2. The top tier is 1% for common
        // drops and about 2.9% for elites.
        int total = 0;
        for (int i = minTier; i < TIERS.size(); i++) total += TIERS.get(i).weight();
        // nextInt needs a positive total. Every tier weight is positive, so any minTier below the
        // table size qualifies.
        int roll = level.getRandom().nextInt(total);
        for (int i = minTier; i < TIERS.size(); i++) {
            // Walks the tiers, subtracting each weight until the roll goes negative. From tier 0,
            // rolls 0–399 give the first tier and 400–649 the second.
            roll -= TIERS.get(i).weight();
            if (roll < 0) {
                drop(level, victim, ITEMS.get(i).get().getDefaultInstance());
                return;
            }
        }
    }

    private static void drop(ServerLevel level, LivingEntity victim, ItemStack stack) {
        // Spawns at the victim's mid-height rather than at its feet.
        ItemEntity entity = new ItemEntity(level, victim.getX(),
            victim.getY() + victim.getBbHeight() / 2, victim.getZ(), stack);
        // The standard pickup delay stops the item from being collected the instant it appears.
        entity.setDefaultPickUpDelay();
        level.addFreshEntity(entity);
    }
}
