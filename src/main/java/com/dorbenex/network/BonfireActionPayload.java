package com.dorbenex.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * C to S: perform an action at a Bonfire; {@link #action()} names the action and
 * {@link #bonfire()} the Bonfire's position.
 */
public record BonfireActionPayload(BlockPos bonfire, int action) implements CustomPacketPayload {

    /** {@link #action()} code: open the Bottomless Box's storage. */
    public static final int OPEN_BOX = 0;

    /**
     * Both sides identify this payload by this id.
     */
    public static final Type<BonfireActionPayload> TYPE = new Type<>(
        Identifier.fromNamespaceAndPath("dorbenex", "bonfire_action"));

    /**
     * Writes the position, then the action as a VAR_INT. Any int decodes, but the server acts only
     * on OPEN_BOX.
     */
    public static final StreamCodec<ByteBuf, BonfireActionPayload> STREAM_CODEC =
        StreamCodec.composite(
            BlockPos.STREAM_CODEC, BonfireActionPayload::bonfire,
            ByteBufCodecs.VAR_INT, BonfireActionPayload::action,
            BonfireActionPayload::new);

    @Override
    public Type<BonfireActionPayload> type() {
        return TYPE;
    }
}
