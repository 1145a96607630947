// Stand-in for the host (NeoForge): chunk events of a level.
package net.neoforged.neoforge.event.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.Event;

public abstract class ChunkEvent extends Event {
    private final Level level;
    private final LevelChunk chunk;

    protected ChunkEvent(Level level, LevelChunk chunk) {
        this.level = level;
        this.chunk = chunk;
    }

    public Level getLevel() { return level; }

    public LevelChunk getChunk() { return chunk; }

    /** Posted when a chunk is loaded. */
    public static class Load extends ChunkEvent {
        public Load(ServerLevel level, LevelChunk chunk) {
            super(level, chunk);
        }
    }
}
