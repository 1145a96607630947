// Stand-in for the host (Minecraft): a player: name, inventory, ender chest, abilities, and the lines shown to them.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import org.jspecify.annotations.Nullable;

public abstract class Player extends LivingEntity {
    /** Host-internal: where shown lines also go (null: nowhere). */
    public static @Nullable Consumer<String> ECHO = System.out::println;
    /** Host-internal: every line shown to this player, tag first ("[chat] ", "[actionbar] ", ...). */
    public final List<String> shown = new ArrayList<>();
    private final String name;
    private final SimpleContainer inventory = new SimpleContainer(36), enderChest = new SimpleContainer(27);
    private final Abilities abilities = new Abilities();
    public boolean spectator;
    /** The menu the player has open, if any. */
    public @Nullable ChestMenu containerMenu;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    /** Host-internal: shows the player a line. */
    public void show(String line) {
        shown.add(line);
        if (ECHO != null) ECHO.accept(line);
    }

    @Override
    public Component getName() { return Component.literal(name); }

    public SimpleContainer getInventory() { return inventory; }

    public SimpleContainer getEnderChestInventory() { return enderChest; }

    public Abilities getAbilities() { return abilities; }

    /** The main hand holds the first inventory slot. */
    public ItemStack getItemInHand(InteractionHand hand) { return inventory.getItem(0); }

    public boolean isCreative() { return abilities.instabuild; }

    public boolean isSpectator() { return spectator; }

    @Override
    public void tick() {
        super.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    @Override
    public Map<String, Object> saveTree() {
        Map<String, Object> tree = super.saveTree();
        tree.put("name", name);
        tree.put("inventory", inventory.saveTree());
        tree.put("ender_items", enderChest.saveTree());
        tree.put("instabuild", abilities.instabuild);
        tree.put("spectator", spectator);
        return tree;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadTree(Map<String, Object> tree) {
        super.loadTree(tree);
        inventory.loadTree((List<Object>) tree.get("inventory"));
        enderChest.loadTree((List<Object>) tree.get("ender_items"));
        abilities.instabuild = (Boolean) tree.get("instabuild");
        spectator = (Boolean) tree.get("spectator");
    }

    public static class Abilities {
        public boolean instabuild;
    }
}
