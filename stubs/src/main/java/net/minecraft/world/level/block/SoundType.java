// Stand-in for the host (Minecraft): the sound set of a block (the stand-in plays no block sounds).
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType STONE = new SoundType();
}
