/*
 * Client request to move between two Bonfires, sent as two block positions and a dimension string;
 * ModNetwork hands it to BonfireLogic.travel.
 */
package com.dorbenex.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * C to S: travel from the Bonfire at {@code from} to the Bonfire at {@code target}
 * in the dimension {@code targetDimension}.
 */
public record BonfireTravelPayload(BlockPos from, String targetDimension, BlockPos target)
        implements CustomPacketPayload {

    public static final Type<BonfireTravelPayload> TYPE = new Type<>(
        Identifier.fromNamespaceAndPath("dorbenex", "bonfire_travel"));

    /**
     * Fields are written and read in this order: source position, the dimension string as UTF-8,
     * then the target position. The constructor receives them in the same order, so reordering
     * either side breaks decoding.
     */
    public static final StreamCodec<ByteBuf, BonfireTravelPayload> STREAM_CODEC =
        StreamCodec.composite(
            BlockPos.STREAM_CODEC, BonfireTravelPayload::from,
            ByteBufCodecs.STRING_UTF8, BonfireTravelPayload::targetDimension,
            BlockPos.STREAM_CODEC, BonfireTravelPayload::target,
            BonfireTravelPayload::new);

    @Override
    public Type<BonfireTravelPayload> type() {
        return TYPE;
    }
}
