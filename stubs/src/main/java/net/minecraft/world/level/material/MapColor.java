// Stand-in for the host (Minecraft): a block's colour on maps.
package net.minecraft.world.level.material;

public record MapColor(int col) {
    public static final MapColor COLOR_BLACK = new MapColor(0x191919);
}
