// Stand-in for the host (Minecraft): why a mob spawned.
package net.minecraft.world.entity;

public enum EntitySpawnReason { NATURAL, CHUNK_GENERATION, STRUCTURE, PATROL, MOB_SUMMONED, COMMAND }
