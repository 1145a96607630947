// Stand-in for the host (NeoForge): registers payload types with their codecs and handlers, and delivers payloads.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class PayloadRegistrar {
    private static final Map<CustomPacketPayload.Type<?>, StreamCodec<ByteBuf, ?>> TO_SERVER = new HashMap<>(), TO_CLIENT = new HashMap<>();
    private static final Map<CustomPacketPayload.Type<?>, BiConsumer<?, IPayloadContext>> SERVER_HANDLERS = new HashMap<>();
    /** Host-internal: client-side handlers, filled by RegisterClientPayloadHandlersEvent. */
    public static final Map<CustomPacketPayload.Type<?>, BiConsumer<?, IPayloadContext>> CLIENT_HANDLERS = new HashMap<>();

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<ByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
        // A second registration of the same type replaces the first here, where NeoForge rejects
        // duplicates.
        TO_SERVER.put(type, codec);
        SERVER_HANDLERS.put(type, handler);
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<ByteBuf, T> codec) {
        TO_CLIENT.put(type, codec);
        return this;
    }

    /** Host-internal: encodes the payload with its registered codec, decodes it on the other side and hands it to that side's handler. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void deliver(boolean toServer, CustomPacketPayload payload, Player player) {
        StreamCodec codec = (toServer ? TO_SERVER : TO_CLIENT).get(payload.type());
        BiConsumer handler = (toServer ? SERVER_HANDLERS : CLIENT_HANDLERS).get(payload.type());
        if (codec == null || handler == null)
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to go to the " + (toServer ? "server" : "client"));
        ByteBuf buf = Unpooled.buffer();
        codec.encode(buf, payload);
        // Decoding and the handler both run inside this call; NeoForge instead sends the bytes
        // over the connection.
        handler.accept(codec.decode(buf), (IPayloadContext) () -> player);
    }
}
