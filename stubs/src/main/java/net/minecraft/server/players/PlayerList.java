// Stand-in for the host (Minecraft): the online players: login, logout, respawn, operators, and saving them with the world.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.jspecify.annotations.Nullable;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /** The saves of the players who logged out, by name: what their next login loads. */
    private final Map<String, Map<String, Object>> saves = new HashMap<>();
    /** Host-internal: the names of the players the console deopped (every player starts as an operator). */
    public final Set<String> deopped = new HashSet<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() { return players; }

    // Host-internal from here.
    public @Nullable ServerPlayer getPlayer(String name) {
        return players.stream().filter(p -> p.getName().getString().equals(name)).findFirst().orElse(null);
    }

    /** The player as they logged out, else a new player at the world spawn in the overworld. */
    public ServerPlayer login(String name) {
        if (saves.containsKey(name)) return join(load(saves.remove(name)));
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(level, name);
        BlockPos spawn = level.getRespawnData().pos();
        player.setPos(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
        return join(player);
    }

    /**
     * A new body for a dead player: at the position its respawn block gives, else at the world spawn
     * (and a respawn point whose block no longer gives one is dropped).
     */
    public ServerPlayer respawn(ServerPlayer dead) {
        leave(dead);
        ServerPlayer.RespawnConfig config = dead.getRespawnConfig();
        ServerLevel level = null;
        Optional<Vec3> spot = Optional.empty();
        if (config != null) {
            GlobalPos at = config.respawnData().globalPos();
            level = server.getLevel(at.dimension());
            if (level != null) {
                BlockState state = level.getBlockState(at.pos());
                spot = state.getBlock().getRespawnPosition(state, level, at.pos());
            }
        }
        if (spot.isEmpty()) level = server.overworld();
        ServerPlayer player = new ServerPlayer(level, dead.getName().getString());
        player.restoreFrom(dead);
        if (spot.isPresent()) {
            LevelData.RespawnData data = config.respawnData();
            player.snapTo(spot.get().x, spot.get().y, spot.get().z, data.yaw(), data.pitch());
        } else {
            BlockPos spawn = level.getRespawnData().pos();
            player.setPos(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
            if (config != null) {
                player.setRespawnPosition(null, false);
                player.sendSystemMessage(Component.translatable("block.minecraft.spawn.not_valid"));
            }
        }
        players.add(player);
        level.addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }

    /** Logs the player out and back in: saved, removed, loaded from the save. */
    public ServerPlayer relog(ServerPlayer player) {
        leave(player);
        return login(player.getName().getString());
    }

    public List<Map<String, Object>> saveAll() { return players.stream().map(ServerPlayer::saveTree).toList(); }

    /** Replaces the online players by the saved ones, who log in again. */
    public void loadAll(List<Map<String, Object>> trees) {
        List.copyOf(players).forEach(this::leave);
        trees.forEach(tree -> join(load(tree)));
    }

    private ServerPlayer load(Map<String, Object> tree) {
        ServerLevel level = server.getLevel(ResourceKey.create(Registries.DIMENSION, Identifier.parse((String) tree.get("dimension"))));
        ServerPlayer player = new ServerPlayer(level, (String) tree.get("name"));
        player.loadTree(tree);
        return player;
    }

    private ServerPlayer join(ServerPlayer player) {
        players.add(player);
        player.level().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Host-internal: the player logs out (their save is what relog or the next login loads). */
    public void leave(ServerPlayer player) {
        saves.put(player.getName().getString(), player.saveTree());
        players.remove(player);
        player.level().entities.remove(player);
        player.discard();
    }
}
