// Stand-in for the host (Minecraft): the local difficulty at a place, from the level's time there.
package net.minecraft.world;

public record DifficultyInstance(long levelTime) {
}
