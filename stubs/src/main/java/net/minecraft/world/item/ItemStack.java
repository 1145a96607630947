// Stand-in for the host (Minecraft): a count of one item.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final @Nullable Item item;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(@Nullable Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** Null for the empty stack. */
    public @Nullable Item getItem() { return item; }

    public int getCount() { return count; }

    public boolean isEmpty() { return item == null || count <= 0; }

    public void grow(int amount) { count += amount; }

    public void shrink(int amount) { count = Math.max(0, count - amount); }

    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count); }

    public int getMaxStackSize() { return item == null ? 64 : item.getMaxStackSize(); }

    public Component getHoverName() { return Component.translatable(item.getDescriptionId()); }

    /** Using what is held: the item's use, or nothing for an empty hand. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return isEmpty() ? InteractionResult.PASS : item.use(level, player, hand);
    }

    /** The name, then the item's own lines; nothing for an empty stack. */
    public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        if (isEmpty()) return lines;
        lines.add(getHoverName());
        item.appendHoverText(this, context, TooltipDisplay.DEFAULT, lines::add, flag);
        return lines;
    }

    // Host-internal: the stack as a tree and back.
    public Map<String, Object> saveTree() { return Map.of("id", item.id().toString(), "count", count); }

    public static ItemStack loadTree(Map<String, Object> tree) {
        Item item = Item.REGISTRY.get(Identifier.parse((String) tree.get("id")));
        if (item == null) throw new IllegalArgumentException("Unknown item " + tree.get("id"));
        return new ItemStack(item, ((Number) tree.get("count")).intValue());
    }
}
