// Stand-in for the host (Minecraft): the fluid in a block, or none.
package net.minecraft.world.level.material;

public record FluidState(String fluid) {
    public static final FluidState EMPTY = new FluidState("empty"), WATER = new FluidState("water");

    public boolean isEmpty() { return fluid.equals("empty"); }
}
