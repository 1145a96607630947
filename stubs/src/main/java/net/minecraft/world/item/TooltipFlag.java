// Stand-in for the host (Minecraft): tooltip options (the stand-in only shows normal tooltips).
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() { };
}
