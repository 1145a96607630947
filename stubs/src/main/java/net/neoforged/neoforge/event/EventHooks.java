// Stand-in for the host (NeoForge): the spawn hook run before a mob is added.
package net.neoforged.neoforge.event;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import org.jspecify.annotations.Nullable;

public final class EventHooks {
    private EventHooks() {
    }

    /** Finishes a spawn: the mob records why it spawned. Its group data is handed back unchanged. */
    public static @Nullable Object finalizeMobSpawn(Mob mob, ServerLevel level, DifficultyInstance difficulty,
            EntitySpawnReason reason, @Nullable Object spawnGroupData) {
        mob.setSpawnType(reason);
        return spawnGroupData;
    }
}
