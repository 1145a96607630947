// Stand-in for the host (Minecraft): a player on the server: messages, respawn point, teleports, menus, commands.
package net.minecraft.server.level;

import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelData;
import org.jspecify.annotations.Nullable;

public class ServerPlayer extends Player {
    /** Operator level: an operator may run every command, a deopped player only those that need none. */
    private static final int PERMISSION_LEVEL = 4;
    private @Nullable RespawnConfig respawnConfig;
    private int containerCounter;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    @Override
    public ServerLevel level() { return (ServerLevel) super.level(); }

    public RandomSource getRandom() { return level().getRandom(); }

    /**
     * Only prints the message text with a chat tag, where Minecraft sends it to the player's
     * client.
     */
    public void sendSystemMessage(Component message) { show("[chat] " + message.getString()); }

    public void sendOverlayMessage(Component message) { show("[actionbar] " + message.getString()); }

    public void setRespawnPosition(@Nullable RespawnConfig config, boolean sendMessage) {
        // The set-spawn message goes out whenever it is asked for, even for the point already set;
        // Minecraft skips it when the new point is the same.
        if (sendMessage && config != null) sendSystemMessage(Component.translatable("block.minecraft.set_spawn"));
        respawnConfig = config;
    }

    public @Nullable RespawnConfig getRespawnConfig() { return respawnConfig; }

    /** Moves the player, into another level if need be (it joins that level). The stand-in never refuses a teleport. */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives, float yRot, float xRot, boolean setCamera) {
        snapTo(relatives.contains(Relative.X) ? getX() + x : x, relatives.contains(Relative.Y) ? getY() + y : y,
                relatives.contains(Relative.Z) ? getZ() + z : z, relatives.contains(Relative.Y_ROT) ? getYRot() + yRot : yRot,
                relatives.contains(Relative.X_ROT) ? getXRot() + xRot : xRot);
        if (level != level()) {
            level().entities.remove(this);
            level.addFreshEntity(this);
        }
        return true;
    }

    /** The menu replaces the screen open on this player's client; shows its title, size and filled slots. */
    public void openMenu(SimpleMenuProvider provider) {
        containerMenu = provider.createMenu(++containerCounter, getInventory(), this);
        Minecraft client = Minecraft.getInstance();
        if (client.player == this) client.gui.setScreen(null);
        show("[menu] " + provider.getDisplayName().getString() + " (" + containerMenu.rows * 9 + " slots)");
        showMenuSlots();
    }

    /** Host-internal: the open menu's slots that hold something. */
    public void showMenuSlots() {
        for (int i = 0; i < containerMenu.container.getContainerSize(); i++) {
            ItemStack stack = containerMenu.container.getItem(i);
            if (!stack.isEmpty()) show("[menu] slot " + i + ": " + stack.getCount() + " x " + stack.getHoverName().getString());
        }
    }

    public CommandSourceStack createCommandSourceStack() {
        // Every player not in the deopped set gets level 4 here; in Minecraft the level comes from
        // the server's operator list instead.
        boolean op = !level().getServer().getPlayerList().deopped.contains(getName().getString());
        return new CommandSourceStack(this, op ? PERMISSION_LEVEL : 0);
    }

    /** Host-internal: a respawned body keeps the copy-on-death attachments, the respawn point and the ender chest. */
    public void restoreFrom(ServerPlayer old) {
        // Only this much carries over here, even where Minecraft's keepInventory rule would also
        // keep the inventory and experience.
        old.attachments.forEach((type, value) -> {
            if (type.copyOnDeath()) attachments.put(type, value);
        });
        respawnConfig = old.respawnConfig;
        for (int i = 0; i < old.getEnderChestInventory().getContainerSize(); i++) {
            getEnderChestInventory().setItem(i, old.getEnderChestInventory().getItem(i));
        }
    }

    @Override
    public Map<String, Object> saveTree() {
        Map<String, Object> tree = super.saveTree();
        tree.put("dimension", level().dimension().identifier().toString());
        if (respawnConfig != null) {
            LevelData.RespawnData data = respawnConfig.respawnData();
            BlockPos pos = data.pos();
            tree.put("respawn", Map.of("dimension", data.globalPos().dimension().identifier().toString(),
                    "pos", List.of(pos.getX(), pos.getY(), pos.getZ()), "yaw", data.yaw(), "pitch", data.pitch(), "forced", respawnConfig.forced()));
        }
        return tree;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadTree(Map<String, Object> tree) {
        super.loadTree(tree);
        Map<String, Object> respawn = (Map<String, Object>) tree.get("respawn");
        if (respawn != null) {
            List<Number> pos = (List<Number>) respawn.get("pos");
            GlobalPos at = GlobalPos.of(ResourceKey.create(Registries.DIMENSION, Identifier.parse((String) respawn.get("dimension"))),
                    new BlockPos(pos.get(0).intValue(), pos.get(1).intValue(), pos.get(2).intValue()));
            respawnConfig = new RespawnConfig(new LevelData.RespawnData(at, ((Number) respawn.get("yaw")).floatValue(),
                    ((Number) respawn.get("pitch")).floatValue()), (Boolean) respawn.get("forced"));
        }
    }

    public record RespawnConfig(LevelData.RespawnData respawnData, boolean forced) {
    }
}
