// Stand-in for the host (Minecraft): a chest-style menu over a container, beside the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public class ChestMenu {
    public final int containerId, rows;
    public final SimpleContainer container;

    private ChestMenu(int containerId, int rows, SimpleContainer container) {
        if (container.getContainerSize() < rows * 9) throw new IllegalArgumentException("a " + rows + "-row menu needs " + rows * 9 + " slots");
        this.containerId = containerId;
        this.rows = rows;
        this.container = container;
    }

    public static ChestMenu threeRows(int containerId, SimpleContainer playerInventory, SimpleContainer container) {
        return new ChestMenu(containerId, 3, container);
    }
}
