// Stand-in for the host (Minecraft): which tooltip parts an item shows (the stand-in shows all).
package net.minecraft.world.item.component;

public final class TooltipDisplay {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay();

    private TooltipDisplay() {
    }
}
