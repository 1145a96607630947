// Stand-in for the host (Minecraft): a kind of item, registered under an id.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

public class Item {
    /** Host-internal: every registered item by id (filled by the DeferredRegister). */
    public static final Map<Identifier, Item> REGISTRY = new LinkedHashMap<>();
    private final int maxStackSize;
    private @Nullable Identifier id;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /** The stand-in has no enchantments, the usual reason for the glint. */
    public boolean isFoil(ItemStack stack) { return false; }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
    }

    public ItemStack getDefaultInstance() { return new ItemStack(this); }

    public String getDescriptionId() { return "item." + id.getNamespace() + "." + id.getPath(); }

    // Host-internal from here.
    public void setId(Identifier id) { this.id = id; }

    public @Nullable Identifier id() { return id; }

    public int getMaxStackSize() { return maxStackSize; }

    /** Looks a registered item up by "path" or "namespace:path". */
    public static @Nullable Item byName(String name) {
        Identifier id = Identifier.tryParse(name);
        return id == null ? null : REGISTRY.get(id);
    }

    public static class Properties {
        private int maxStackSize = 64;

        /** Nothing shows an item's rarity in the stand-in. */
        public Properties rarity(Rarity rarity) { return this; }

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() { };
    }
}
