/*
 * Empty server-to-client signal payload; its single shared instance is both what is sent and what
 * every decode yields.
 */
package com.dorbenex.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * S to C: signals that a Bonfire was lit. Carries no data.
 */
public record BonfireLitPayload() implements CustomPacketPayload {

    public static final BonfireLitPayload INSTANCE = new BonfireLitPayload();

    public static final Type<BonfireLitPayload> TYPE = new Type<>(
        Identifier.fromNamespaceAndPath("dorbenex", "bonfire_lit"));

    /**
     * The unit codec writes no bytes and always decodes to INSTANCE.
     */
    public static final StreamCodec<ByteBuf, BonfireLitPayload> STREAM_CODEC =
        StreamCodec.unit(INSTANCE);

    @Override
    public Type<BonfireLitPayload> type() {
        return TYPE;
    }
}
