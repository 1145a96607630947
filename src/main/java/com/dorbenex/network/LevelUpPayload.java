/*
 * Client request carrying one point count per stat, which ModNetwork passes to
 * SoulsLogic.tryAllocate.
 */
package com.dorbenex.network;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** C to S: request to allocate level-up points per stat. */
public record LevelUpPayload(List<Integer> points) implements CustomPacketPayload {

    public static final Type<LevelUpPayload> TYPE = new Type<>(
        Identifier.fromNamespaceAndPath("dorbenex", "level_up"));

    /**
     * Encoded as a length-prefixed list of variable-length ints; for example, [1, 0, 2] is written
     * as a count of 3 followed by the three values. map wraps the list in the record on decode and
     * unwraps it on encode.
     */
    public static final StreamCodec<ByteBuf, LevelUpPayload> STREAM_CODEC = ByteBufCodecs
        .VAR_INT.apply(ByteBufCodecs.list())
        .map(LevelUpPayload::new, LevelUpPayload::points);

    @Override
    public Type<LevelUpPayload> type() {
        return TYPE;
    }
}
