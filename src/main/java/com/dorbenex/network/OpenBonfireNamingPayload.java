/*
 * Server message that opens the client's Bonfire naming screen, carrying the Bonfire's position, a
 * suggested name and a flag about that suggestion.
 */
package com.dorbenex.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** S to C: open the naming screen for the Bonfire at {@code pos}, with a suggested name. */
public record OpenBonfireNamingPayload(BlockPos pos, String suggestion,
                                       boolean suggestionIsKey) implements CustomPacketPayload {

    public static final Type<OpenBonfireNamingPayload> TYPE = new Type<>(
        Identifier.fromNamespaceAndPath("dorbenex", "open_bonfire_naming"));

    /**
     * Encodes the position, then the suggestion as UTF-8, then suggestionIsKey as one boolean.
     * Decoding reads the same order and rebuilds the record through its constructor.
     */
    public static final StreamCodec<ByteBuf, OpenBonfireNamingPayload> STREAM_CODEC =
        StreamCodec.composite(
            BlockPos.STREAM_CODEC, OpenBonfireNamingPayload::pos,
            ByteBufCodecs.STRING_UTF8, OpenBonfireNamingPayload::suggestion,
            ByteBufCodecs.BOOL, OpenBonfireNamingPayload::suggestionIsKey,
            OpenBonfireNamingPayload::new);

    @Override
    public Type<OpenBonfireNamingPayload> type() {
        return TYPE;
    }
}
