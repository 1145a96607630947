/*
 * Holds a player's souls balance, per-stat levels, optional dropped souls and remembered bonfires
 * as an immutable value. Each with, add and without method returns a new instance and leaves the
 * receiver unchanged. The map codec lets every outer field be absent on load, falling back to zero
 * souls, no levels, no lost souls and no bonfires. Levels are indexed by Stat ordinal, so the list
 * may be shorter than the stat count, and missing entries read as zero.
 */
package com.dorbenex.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.dorbenex.DorbeNexConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;

/**
 * The player's persistent progression, stored on the player via an attachment. Pure data plus value-math helpers; mutation and side effects happen in
 * {@link com.dorbenex.SoulsLogic}.
 */
public record SoulsData(long souls, List<Integer> levels, Optional<LostSouls> lost, List<BonfireRef> bonfires) {

    /** Keep the newest this many remembered bonfires; older entries fade out of the memory. */
    public static final int MAX_BONFIRES = 256;

    public static final MapCodec<SoulsData> CODEC = RecordCodecBuilder.mapCodec(in -> in.group(
            Codec.LONG.optionalFieldOf("souls", 0L).forGetter(SoulsData::souls),
            Codec.INT.listOf().optionalFieldOf("levels", List.of()).forGetter(SoulsData::levels),
            LostSouls.CODEC.optionalFieldOf("lost").forGetter(SoulsData::lost),
            BonfireRef.CODEC.listOf().optionalFieldOf("bonfires", List.of()).forGetter(SoulsData::bonfires)
    ).apply(in, SoulsData::new));

    /**
     * Where a player's dropped souls lie: the amount and exact coordinates in a dimension. Unlike
     * the outer fields, all five are required when decoding.
     */
    public record LostSouls(long amount, String dimension, double x, double y, double z) {
        public static final Codec<LostSouls> CODEC = RecordCodecBuilder.create(in -> in.group(
                Codec.LONG.fieldOf("amount").forGetter(LostSouls::amount),
                Codec.STRING.fieldOf("dimension").forGetter(LostSouls::dimension),
                Codec.DOUBLE.fieldOf("x").forGetter(LostSouls::x),
                Codec.DOUBLE.fieldOf("y").forGetter(LostSouls::y),
                Codec.DOUBLE.fieldOf("z").forGetter(LostSouls::z)
        ).apply(in, LostSouls::new));
    }

    public static SoulsData empty() {
        return new SoulsData(0, List.of(), Optional.empty(), List.of());
    }

    /** Allocated level of a stat, 0 if never touched. */
    public int levelOf(Stat stat) {
        int index = stat.ordinal();
        // The list may be shorter than the number of stats, for example an empty loaded list, so
        // out-of-range ordinals count as zero.
        return index < levels.size() ? levels.get(index) : 0;
    }

    /** Total character level; starts at 1 plus all allocated points. */
    public int totalLevel() {
        // Starting at 1 makes an empty level list total 1. For example, levels [2, 0, 3] give 6.
        int sum = 1;
        for (int level : levels) sum += level;
        return sum;
    }

    /** Souls needed to reach the next character level. */
    public long nextLevelCost() {
        return costForLevel(totalLevel());
    }

    /** Cubic cost curve scaled by the configured cost multiplier. */
    public static long costForLevel(int currentTotalLevel) {
        return costForLevel(currentTotalLevel, DorbeNexConfig.COST_MULTIPLIER.get());
    }

    public static long costForLevel(int currentTotalLevel, double multiplier) {
        // Worked example at total level 10: 150 + 300 + 0.15 × 1000 = 600, so a multiplier of 1.0
        // costs 600. Level 1 gives 180.15, which rounds to 180.
        double base = 150.0 + 30.0 * currentTotalLevel + 0.15 * currentTotalLevel * currentTotalLevel * currentTotalLevel;
        // The floor of 1 keeps the cost positive even when the multiplier is zero or negative.
        return Math.max(1, Math.round(base * multiplier));
    }

    public SoulsData withSouls(long newSouls) {
        // Any negative balance is clamped to zero.
        return new SoulsData(Math.max(0, newSouls), levels, lost, bonfires);
    }

    public SoulsData addSouls(long amount) {
        long next = souls + amount;
        // A positive amount that overflows past Long.MAX_VALUE wraps negative, so a negative sum
        // is treated as overflow and pinned to the maximum.
        return withSouls(next < 0 ? Long.MAX_VALUE : next);
    }

    public SoulsData withLevel(Stat stat, int newLevel) {
        List<Integer> copy = new ArrayList<>(levels);
        while (copy.size() < Stat.VALUES.length) copy.add(0);
        copy.set(stat.ordinal(), Math.max(0, newLevel));
        // Snapshots into an unmodifiable list so the stored levels cannot change after
        // construction.
        return new SoulsData(souls, List.copyOf(copy), lost, bonfires);
    }

    public SoulsData withLost(Optional<LostSouls> newLost) {
        return new SoulsData(souls, levels, newLost, bonfires);
    }

    public Optional<BonfireRef> findBonfire(String dimension, BlockPos pos) {
        for (BonfireRef ref : bonfires) {
            if (ref.isAt(dimension, pos)) return Optional.of(ref);
        }
        return Optional.empty();
    }

    public boolean hasBonfire(String dimension, BlockPos pos) {
        return findBonfire(dimension, pos).isPresent();
    }

    /** Remember a bonfire, appended at the end; re-remembering replaces it in place. Past MAX_BONFIRES the oldest entries are dropped. */
    public SoulsData withBonfire(BonfireRef ref) {
        List<BonfireRef> copy = new ArrayList<>(bonfires.size() + 1);
        boolean replaced = false;
        for (BonfireRef existing : bonfires) {
            // Matches by dimension and position only, so a renamed ref takes the old entry's index
            // and the order is kept.
            if (existing.isAt(ref.dimension(), ref.pos())) {
                copy.add(ref);
                replaced = true;
            } else {
                copy.add(existing);
            }
        }
        // Only a newly appended entry can push the list past MAX_BONFIRES. Entries are then
        // dropped from the front, the oldest first; for example, 257 entries lose index 0.
        if (!replaced) {
            copy.add(ref);
            while (copy.size() > MAX_BONFIRES) copy.remove(0);
        }
        return new SoulsData(souls, levels, lost, List.copyOf(copy));
    }

    public SoulsData withoutBonfire(String dimension, BlockPos pos) {
        List<BonfireRef> copy = new ArrayList<>(bonfires);
        // Removes every entry at that spot. If none matches, the result holds the same entries.
        copy.removeIf(ref -> ref.isAt(dimension, pos));
        return new SoulsData(souls, levels, lost, List.copyOf(copy));
    }
}
