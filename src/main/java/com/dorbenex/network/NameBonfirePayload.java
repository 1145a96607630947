/*
 * Client request naming a Bonfire, sent as a block position and a UTF-8 string; ModNetwork passes
 * it unchanged to BonfireLogic.nameBonfire.
 */
package com.dorbenex.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** C to S: name the Bonfire at {@code pos}. */
public record NameBonfirePayload(BlockPos pos, String name) implements CustomPacketPayload {

    public static final Type<NameBonfirePayload> TYPE = new Type<>(
        Identifier.fromNamespaceAndPath("dorbenex", "name_bonfire"));

    /**
     * The position is encoded before the name, matching the record's constructor order, which
     * composite uses to rebuild the record.
     */
    public static final StreamCodec<ByteBuf, NameBonfirePayload> STREAM_CODEC =
        StreamCodec.composite(
            BlockPos.STREAM_CODEC, NameBonfirePayload::pos,
            ByteBufCodecs.STRING_UTF8, NameBonfirePayload::name,
            NameBonfirePayload::new);

    @Override
    public Type<NameBonfirePayload> type() {
        return TYPE;
    }
}
