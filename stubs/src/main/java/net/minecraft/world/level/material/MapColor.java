// Stand-in for the host (Minecraft): a block's colour on maps (the stand-in draws no maps).
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor COLOR_BLACK = new MapColor();
}
