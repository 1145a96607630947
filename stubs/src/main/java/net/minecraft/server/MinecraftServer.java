// Stand-in for the host (Minecraft): the integrated server: three levels, players, commands, saved data, ticks and reload.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import org.jspecify.annotations.Nullable;

public class MinecraftServer {
    /** Host-internal: the running server. */
    public static MinecraftServer current;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final RegistryAccess registryAccess = new RegistryAccess(Structure.REGISTRY);
    private final PlayerList playerList;
    private int tickCount;

    private MinecraftServer(long seed) {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, new DimensionType(1), seed));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, new DimensionType(8), seed + 1));
        levels.put(Level.END, new ServerLevel(this, Level.END, new DimensionType(1), seed + 2));
        playerList = new PlayerList(this);
    }

    /**
     * Host-internal: stops the current server (one world is open at a time), creates the world, lets mods
     * register their commands, and makes it the current server.
     */
    public static MinecraftServer start(long seed) {
        if (current != null) NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
        current = new MinecraftServer(seed);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(current.commands));
        return current;
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public @Nullable ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }

    public PlayerList getPlayerList() { return playerList; }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    public RegistryAccess registryAccess() { return registryAccess; }

    public int getTickCount() { return tickCount; }

    /** Host-internal: one server tick. */
    public void tickServer() {
        tickCount++;
        levels.values().forEach(ServerLevel::tick);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** Host-internal: runs a typed command (leading '/' optional) as the player; parse errors go back to them. */
    public void runCommand(ServerPlayer player, String line) {
        CommandSourceStack source = player.createCommandSourceStack();
        try {
            commands.execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    /** Host-internal: saves the world and loads it back: players, saved data, block entities and entities. */
    public void reload() {
        List<Map<String, Object>> players = playerList.saveAll();
        dataStorage.save();
        levels.values().forEach(ServerLevel::reload);
        playerList.loadAll(players);
    }
}
