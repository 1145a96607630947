// Stand-in for the host (Minecraft): the sound set of a block.
package net.minecraft.world.level.block;

public record SoundType(String name) {
    public static final SoundType STONE = new SoundType("stone");
}
