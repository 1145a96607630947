package com.dorbenex;

import com.dorbenex.bonfire.BonfireLogic;
import com.dorbenex.data.SoulsData;
import com.dorbenex.data.Stat;
import com.dorbenex.item.SoulItems;
import com.dorbenex.network.SyncPayload;
import com.dorbenex.scaling.ScalingLogic;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.network.PacketDistributor;

/** Server-side rules: kill rewards, leveling, allocation and death penalty. */
public final class SoulsLogic {
    /** How close (blocks) you must be to a lost pile to reclaim it. */
    private static final double RECOVER_RADIUS = 2.0;
    /** Where a lost pile may appear, relative to where the player died. */
    private static final int DROP_MIN_DISTANCE = 5;
    /**
     * Both ring bounds are inclusive and compared as squared integer offsets in inDropRing, so 5
     * to 10 blocks means 25 to 100.
     */
    private static final int DROP_MAX_DISTANCE = 10;
    /** Terrain steps the pile may sit above or below the death spot. */
    private static final int DROP_VERTICAL_RANGE = 6;
    /** Random ring samples tried before falling back to a scan of the ring. */
    private static final int DROP_RANDOM_TRIES = 48;

    private SoulsLogic() {
    }

    public static SoulsData get(ServerPlayer player) {
        return player.getData(ModAttachments.SOULS);
    }

    public static void set(ServerPlayer player, SoulsData data) {
        player.setData(ModAttachments.SOULS, data);
        sync(player);
    }

    /** Pushes the current balance to the owning client (drives the HUD readout). */
    public static void sync(ServerPlayer player) {
        SoulsData data = get(player);
        PacketDistributor.sendToPlayer(player, new SyncPayload(data.souls(),
                data.nextLevelCost(), data.levels(), DorbeNexConfig.MAX_STAT_LEVEL.get(),
                DorbeNexConfig.ALLOW_LEVEL_UP_ANYWHERE.get(),
                DorbeNexConfig.COST_MULTIPLIER.get()));
    }

    /** Reapplies all allocated stats and syncs (after login/respawn/reset). */
    public static void refresh(ServerPlayer player) {
        Stat.applyAll(player, get(player));
        sync(player);
    }

    /** Souls dropped by a given living entity. */
    public static long soulsFor(LivingEntity victim) {
        // Base reward from the mob's unscaled max health, growing with that health.
        double maxHealth = ScalingLogic.unscaledMaxHealth(victim);
        // Health feeds in twice, so reward grows faster than linearly: 20 health with
        // HEALTH_SCALING at 0.01 gives 20 * 2 * 1.2 = 48 before the other multipliers.
        double base = maxHealth * 2.0 * (1.0 + DorbeNexConfig.HEALTH_SCALING.get() * maxHealth);
        // Hostiles pay the full reward; passive mobs only a fraction of it.
        if (!(victim instanceof Enemy)) {
            base *= DorbeNexConfig.PASSIVE_FRACTION.get();
        }
        if (isBoss(victim)) {
            base *= DorbeNexConfig.BOSS_MULTIPLIER.get();
        }
        base *= ScalingLogic.rewardMultiplier(victim);
        // Global multiplier applied last, on the whole reward.
        base *= DorbeNexConfig.SOUL_MULTIPLIER.get();
        // Rounds half up, so a tiny reward such as 0.4 becomes 0, which rewardKill treats as no
        // reward.
        return Math.round(base);
    }

    /**
     * Whether this entity counts as a boss: the ender dragon, the wither, or anything
     * in the {@code c:bosses} entity tag.
     */
    public static boolean isBoss(LivingEntity victim) {
        return victim instanceof EnderDragon
                || victim instanceof WitherBoss
                || victim.is(Tags.EntityTypes.BOSSES);
    }

    /** Awards souls for a kill, a chance of a soul item, and plays feedback. */
    public static void rewardKill(ServerPlayer killer, LivingEntity victim) {
        // Chance of a soul item drop for this kill.
        if (victim.level() instanceof ServerLevel dropLevel) {
            // The item roll runs before the soul check, so kills worth zero souls can still drop
            // a soul item.
            SoulItems.maybeDrop(dropLevel, victim);
        }

        // Item drops don't depend on the soul reward; with no souls there's nothing more to do.
        long amount = soulsFor(victim);
        // A zero or negative reward skips the balance update, the sync and all feedback.
        if (amount <= 0L) {
            return;
        }
        set(killer, get(killer).addSouls(amount));
        killer.sendOverlayMessage(Component.translatable("message.dorbenex.gained", amount));

        if (victim.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.SOUL,
                    victim.getX(), victim.getY() + victim.getBbHeight() / 2.0, victim.getZ(),
                    10, 0.3, 0.4, 0.3, 0.03);
        }
        killer.level().playSound(null, killer.blockPosition(),
                SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 0.5f, 1.3f);
    }

    /**
     * Validates and applies a batch of allocations atomically. {@code points} is the
     * number of levels to add per stat, ordered as {@link Stat#VALUES}.
     *
     * @return true if the purchase went through
     */
    public static boolean tryAllocate(ServerPlayer player, List<Integer> points) {
        // A wrong-length list is refused without a message, and this check keeps the ordinal
        // lookups below in range.
        if (points.size() != Stat.VALUES.length) {
            return false;
        }
        // Leveling requires a lit bonfire nearby unless the config allows it anywhere.
        if (!DorbeNexConfig.ALLOW_LEVEL_UP_ANYWHERE.get() && !BonfireLogic.isNearLitBonfire(player)) {
            player.sendOverlayMessage(Component.translatable("message.dorbenex.need_bonfire"));
            return false;
        }

        SoulsData data = get(player);
        int cap = DorbeNexConfig.MAX_STAT_LEVEL.get();

        int total = 0;
        for (Stat stat : Stat.VALUES) {
            int add = points.get(stat.ordinal());
            // An out-of-range single entry is refused silently. Only an entry that is valid on its
            // own but would push the stat past the cap gets the max-level message.
            if (add < 0 || add > cap) {
                return false;
            }
            if (data.levelOf(stat) + add > cap) {
                player.sendOverlayMessage(Component.translatable("message.dorbenex.max_level"));
                return false;
            }
            total += add;
        }
        // An empty purchase is refused without charging or messaging.
        if (total == 0) {
            return false;
        }

        // Total cost across all levels being added, ramping by each level's index.
        long cost = 0L;
        // Each added level is priced at its own index. At total level 10, buying 3 costs
        // costForLevel(10) + costForLevel(11) + costForLevel(12).
        int level = data.totalLevel();
        for (int i = 0; i < total; i++) {
            cost += SoulsData.costForLevel(level + i);
            // A sum that wraps past Long.MAX_VALUE turns negative. It is refused like an
            // unaffordable purchase, but with no message.
            if (cost < 0) { // overflow guard
                return false;
            }
        }
        if (data.souls() < cost) {
            player.sendOverlayMessage(Component.translatable("message.dorbenex.not_enough", cost));
            return false;
        }

        // Every check has passed by this point. A refused purchase leaves souls and levels
        // untouched.
        SoulsData updated = data.withSouls(data.souls() - cost);
        for (Stat stat : Stat.VALUES) {
            int add = points.get(stat.ordinal());
            if (add > 0) {
                // Reading from data is correct here because updated differs from it only in souls
                // so far.
                updated = updated.withLevel(stat, data.levelOf(stat) + add);
            }
        }
        // Stored without set() so the client is synced once, after the stats are applied below.
        player.setData(ModAttachments.SOULS, updated);

        // Push the new values onto the player, then sync and celebrate.
        for (Stat stat : Stat.VALUES) {
            // Only stats that gained levels are reapplied; the others already hold their values.
            if (points.get(stat.ordinal()) > 0) {
                stat.apply(player, updated.levelOf(stat));
            }
        }
        // Heal by the vigor levels added so the raised health isn't left empty.
        int vigorAdd = points.get(Stat.VIGOR.ordinal());
        if (vigorAdd > 0) {
            // Runs after the stat apply so the heal can fill the newly raised maximum. Each vigor
            // level added gives one health point.
            player.heal(vigorAdd);
        }
        sync(player);

        player.level().playSound(null, player.blockPosition(),
                SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.6f, 1.2f);
        player.sendOverlayMessage(Component.translatable("message.dorbenex.leveled_up",
                updated.totalLevel()));
        return true;
    }

    /**
     * On death, converts the player's current souls into a lost pile dropped a few
     * blocks away (flat, clear ground) in their current dimension, and zeroes the
     * balance. A later death overwrites any pile not yet recovered, as in Dark Souls.
     */
    public static void onPlayerDeath(ServerPlayer player) {
        // With the option off, death keeps the balance and leaves any earlier pile alone.
        if (!DorbeNexConfig.LOSE_SOULS_ON_DEATH.get()) {
            return;
        }
        SoulsData data = get(player);
        // Dying with no souls returns here, so an unrecovered earlier pile survives this death.
        if (data.souls() <= 0L) {
            return;
        }
        // The dimension is stored as its id string, and tickRecovery compares it the same way.
        String dimension = player.level().dimension().identifier().toString();
        BlockPos spot = findDropSpot(player.level(), player.blockPosition(), player.getRandom());
        // A found spot is centred in its block with feet on the floor's top. With no spot found,
        // the exact death position is used.
        double x = spot == null ? player.getX() : spot.getX() + 0.5;
        double y = spot == null ? player.getY() : spot.getY();
        double z = spot == null ? player.getZ() : spot.getZ() + 0.5;
        SoulsData.LostSouls lost = new SoulsData.LostSouls(data.souls(), dimension, x, y, z);
        player.setData(ModAttachments.SOULS, data.withSouls(0L).withLost(Optional.of(lost)));
    }

    /** Per-tick check: reclaims the lost pile when the player stands on it. */
    public static void tickRecovery(ServerPlayer player) {
        SoulsData data = get(player);
        if (data.lost().isEmpty()) {
            return;
        }
        SoulsData.LostSouls lost = data.lost().get();
        // Reclaiming needs a living, non-spectator player; the pile only shows in its own dimension.
        boolean canRecover = player.isAlive() && !player.isSpectator();
        String dimension = player.level().dimension().identifier().toString();
        // In any other dimension there are no particles and no recovery.
        if (!lost.dimension().equals(dimension)) {
            return;
        }
        // Always show the pile while you're in its dimension, even if you can't reclaim it yet.
        ServerLevel level = player.level();
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, lost.x(), lost.y() + 0.5, lost.z(),
                6, 0.3, 0.6, 0.3, 0.01);

        double dx = player.getX() - lost.x();
        double dy = player.getY() - lost.y();
        double dz = player.getZ() - lost.z();
        // Compares squared 3D distance against 2.0 * 2.0 = 4 to avoid a square root, so height
        // counts too.
        if (!canRecover || dx * dx + dy * dy + dz * dz > RECOVER_RADIUS * RECOVER_RADIUS) {
            return;
        }
        set(player, data.addSouls(lost.amount()).withLost(Optional.empty()));

        level.sendParticles(ParticleTypes.SOUL, lost.x(), lost.y() + 1.0, lost.z(),
                25, 0.4, 0.8, 0.4, 0.05);
        level.playSound(null, player.blockPosition(),
                SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.8f, 0.7f);
        player.sendOverlayMessage(Component.translatable("message.dorbenex.recovered", lost.amount()));
    }

    /**
     * A spot in a ring around {@code origin}, sampled in the plane and then given a
     * height within {@link #DROP_VERTICAL_RANGE} of the death spot.
     */
    private static BlockPos findDropSpot(ServerLevel level, BlockPos origin, RandomSource random) {
        // Random samples across the ring first.
        for (int i = 0; i < DROP_RANDOM_TRIES; i++) {
            double theta = random.nextDouble() * Math.PI * 2.0;
            // r falls in [5, 10). Rounding can still land outside the ring: offsets (7.5, 6.54)
            // round to (8, 7), and 113 > 100. That is why inDropRing is checked next.
            double r = DROP_MIN_DISTANCE + random.nextDouble() * (DROP_MAX_DISTANCE - DROP_MIN_DISTANCE);
            int dx = (int) Math.round(Math.cos(theta) * r);
            int dz = (int) Math.round(Math.sin(theta) * r);
            if (inDropRing(dx, dz)) {
                // The height search starts at the death height, not at the column's surface.
                BlockPos spot = findStandingSpot(level, origin.offset(dx, 0, dz), origin.getY());
                if (spot != null) {
                    return spot;
                }
            }
        }
        // None of the random samples worked: scan the whole ring and take the
        // standable spot closest to the death position.
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        // The fallback covers the 21x21 square and keeps only ring cells. A tie keeps the first
        // spot found because the comparison is strict.
        for (int dx = -DROP_MAX_DISTANCE; dx <= DROP_MAX_DISTANCE; dx++) {
            for (int dz = -DROP_MAX_DISTANCE; dz <= DROP_MAX_DISTANCE; dz++) {
                if (!inDropRing(dx, dz)) {
                    continue;
                }
                BlockPos spot = findStandingSpot(level, origin.offset(dx, 0, dz), origin.getY());
                if (spot != null) {
                    // distSqr includes the vertical difference, so a level spot can beat a
                    // slightly nearer one that is higher or lower.
                    double d = spot.distSqr(origin);
                    if (d < bestDistance) {
                        bestDistance = d;
                        best = spot;
                    }
                }
            }
        }
        // May still be null; the caller then uses the death position itself.
        return best;
    }

    private static boolean inDropRing(int dx, int dz) {
        int d2 = dx * dx + dz * dz;
        return d2 >= DROP_MIN_DISTANCE * DROP_MIN_DISTANCE && d2 <= DROP_MAX_DISTANCE * DROP_MAX_DISTANCE;
    }

    /**
     * Finds a standable height in {@code column} nearest to {@code originY}, within
     * {@link #DROP_VERTICAL_RANGE}, checking above before below at each step.
     */
    private static BlockPos findStandingSpot(ServerLevel level, BlockPos column, int originY) {
        // The order is originY, +1, -1, +2, -2 and so on up to ±6. Upward wins at equal distance,
        // and offset 0 is tried only once.
        for (int offset = 0; offset <= DROP_VERTICAL_RANGE; offset++) {
            BlockPos up = column.atY(originY + offset);
            if (canStandAt(level, up)) {
                return up;
            }
            if (offset > 0) {
                BlockPos down = column.atY(originY - offset);
                if (canStandAt(level, down)) {
                    return down;
                }
            }
        }
        return null;
    }

    /** Standable spot: sturdy dry floor, open feet and head space, in-bounds and loaded. */
    public static boolean canStandAt(ServerLevel level, BlockPos feet) {
        BlockPos floor = feet.below();
        BlockPos head = feet.above();
        // Feet lie between floor and head, so bounding these two covers all three blocks.
        if (level.isOutsideBuildHeight(floor) || level.isOutsideBuildHeight(head)) {
            return false;
        }
        // Spots outside the world border or in unloaded chunks are rejected before any block is
        // read.
        if (!level.getWorldBorder().isWithinBounds(feet) || !level.hasChunkAt(feet)) {
            return false;
        }
        BlockState floorState = level.getBlockState(floor);
        if (!floorState.isFaceSturdy(level, floor, Direction.UP)) {
            return false;
        }
        // A sturdy but waterlogged floor is rejected.
        if (!level.getFluidState(floor).isEmpty()) {
            return false;
        }
        return isOpen(level, feet) && isOpen(level, head);
    }

    /** Passable, dry, non-burning space the player's body or head can occupy. */
    private static boolean isOpen(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Non-colliding blocks such as grass pass the shape test. Fire has no collision either, so
        // it is excluded by tag.
        return state.getCollisionShape(level, pos).isEmpty()
                && level.getFluidState(pos).isEmpty()
                && !state.is(BlockTags.FIRE);
    }
}
