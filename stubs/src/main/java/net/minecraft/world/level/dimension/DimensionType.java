// Stand-in for the host (Minecraft): a dimension's settings (how far one of its blocks is in the overworld).
package net.minecraft.world.level.dimension;

public record DimensionType(double coordinateScale) {
}
