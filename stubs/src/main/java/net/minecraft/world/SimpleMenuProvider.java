// Stand-in for the host (Minecraft): a titled menu to open, made on demand.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;

public class SimpleMenuProvider {
    /**
     * Takes SimpleContainer, returns ChestMenu; Minecraft's takes Inventory, returns any container
     * menu.
     */
    public interface MenuConstructor {
        ChestMenu createMenu(int containerId, SimpleContainer inventory, Player player);
    }

    private final MenuConstructor menu;
    private final Component title;

    public SimpleMenuProvider(MenuConstructor menu, Component title) {
        this.menu = menu;
        this.title = title;
    }

    public ChestMenu createMenu(int containerId, SimpleContainer inventory, Player player) {
        return menu.createMenu(containerId, inventory, player);
    }

    public Component getDisplayName() { return title; }
}
