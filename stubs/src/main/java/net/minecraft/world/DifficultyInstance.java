// Stand-in for the host (Minecraft): the local difficulty at a place (nothing in the stand-in reads it).
package net.minecraft.world;

public final class DifficultyInstance {
}
