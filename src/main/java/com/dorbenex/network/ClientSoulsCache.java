package com.dorbenex.network;

import java.util.List;

/** Client-side mirror of the player's soul state, filled by {@link SyncPayload}. */
public final class ClientSoulsCache {

    /**
     * Fields are volatile so readers on other threads see each write. apply sets them one at a
     * time, not as a unit.
     */
    public static volatile long souls = 0;
    public static volatile long nextCost = 0;
    public static volatile List<Integer> levels = List.of();
    public static volatile int maxStatLevel = 99;
    public static volatile boolean levelUpAnywhere = false;
    public static volatile double costMultiplier = 1.0;

    public static int levelOf(int statIndex) {
        // Read the volatile list once so size check and lookup see the same list.
        List<Integer> current = levels;
        // Indexes past the list report 0; before the first sync the list is empty.
        return statIndex < current.size() ? current.get(statIndex) : 0;
    }

    public static int totalLevel() {
        // Starts at 1, so no allocated points means level 1. Levels [3, 2] give 6.
        int total = 1;
        for (int l : levels) total += l;
        return total;
    }

    public static void apply(SyncPayload p) {
        souls = p.souls();
        nextCost = p.nextCost();
        // Stored as an unmodifiable copy, not the payload's own list.
        levels = List.copyOf(p.levels());
        maxStatLevel = p.maxStatLevel();
        levelUpAnywhere = p.levelUpAnywhere();
        costMultiplier = p.costMultiplier();
    }

    private ClientSoulsCache() {}
}
