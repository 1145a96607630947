// Stand-in for the host (Minecraft): who runs a command (a player with a permission level) and where its replies go.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("only a player can run this");
        return player;
    }

    /** The stand-in has no other operators or log to broadcast to, so only the source is told. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        player.show("[command] " + message.get().getString());
    }

    public void sendFailure(Component message) {
        player.show("[error] " + message.getString());
    }
}
