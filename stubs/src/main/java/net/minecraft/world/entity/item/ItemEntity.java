// Stand-in for the host (Minecraft): an item lying in the world; a player who touches it picks it up.
package net.minecraft.world.entity.item;

import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int pickupDelay;

    public ItemEntity(EntityType<ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(ServerLevel level, double x, double y, double z, ItemStack item) {
        this(EntityType.ITEM, level);
        // Minecraft's constructor also sets a small random motion and yaw; this one only sets the
        // position.
        setPos(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() { return item; }

    public void setDefaultPickUpDelay() { pickupDelay = 10; }

    /** After the delay, players within reach take what fits in their inventory. */
    @Override
    protected void baseTick() {
        // Items here never age or despawn, unlike Minecraft, which removes them after five minutes
        // on the ground.
        if (pickupDelay > 0) {
            pickupDelay--;
        } else if (level() instanceof ServerLevel level) {
            for (Player player : level.getEntitiesOfClass(Player.class, getBoundingBox().inflate(1.0, 0.5, 1.0), Player::isAlive)) {
                item = player.getInventory().addItem(item);
                if (item.isEmpty()) {
                    discard();
                    return;
                }
            }
        }
    }

    @Override
    public Map<String, Object> saveTree() {
        Map<String, Object> tree = super.saveTree();
        tree.put("item", item.saveTree());
        tree.put("pickup_delay", pickupDelay);
        return tree;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadTree(Map<String, Object> tree) {
        super.loadTree(tree);
        item = ItemStack.loadTree((Map<String, Object>) tree.get("item"));
        pickupDelay = ((Number) tree.get("pickup_delay")).intValue();
    }
}
