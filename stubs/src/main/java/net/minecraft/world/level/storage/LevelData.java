// Stand-in for the host (Minecraft): level data; here only the respawn point record.
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;

public interface LevelData {
    record RespawnData(GlobalPos globalPos, float yaw, float pitch) {
        public BlockPos pos() { return globalPos.pos(); }
    }
}
