// Stand-in for the host (Minecraft): a fixed number of item slots (player inventory, ender chest).
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() { return items.length; }

    public ItemStack getItem(int slot) { return items[slot]; }

    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    /** Tops up stacks of the same item, then fills empty slots from the first; returns what did not fit. */
    public ItemStack addItem(ItemStack stack) {
        ItemStack rest = stack.copy();
        for (ItemStack slot : items) {
            if (!slot.isEmpty() && slot.getItem() == rest.getItem()) {
                int moved = Math.min(rest.getCount(), slot.getMaxStackSize() - slot.getCount());
                slot.grow(moved);
                rest.shrink(moved);
            }
        }
        for (int i = 0; i < items.length && !rest.isEmpty(); i++) {
            if (items[i].isEmpty()) {
                int moved = Math.min(rest.getCount(), rest.getMaxStackSize());
                items[i] = new ItemStack(rest.getItem(), moved);
                rest.shrink(moved);
            }
        }
        return rest;
    }

    /** Host-internal: the filled slots as trees. */
    public List<Object> saveTree() {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            if (!items[i].isEmpty()) {
                Map<String, Object> tree = new LinkedHashMap<>(items[i].saveTree());
                tree.put("slot", i);
                list.add(tree);
            }
        }
        return list;
    }

    /** Host-internal: fills the slots saveTree wrote. */
    @SuppressWarnings("unchecked")
    public void loadTree(List<Object> list) {
        for (Object o : list) {
            Map<String, Object> tree = (Map<String, Object>) o;
            items[((Number) tree.get("slot")).intValue()] = ItemStack.loadTree(tree);
        }
    }
}
