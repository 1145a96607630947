// Stand-in for the host (Minecraft): a biome; only its key (in its Holder) is ever read.
package net.minecraft.world.level.biome;

public final class Biome {
}
