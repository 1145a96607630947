/*
 * Server snapshot of a player's soul state, with one field for each value that
 * ClientSoulsCache.apply copies into the client-side cache.
 */
package com.dorbenex.network;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** S to C: full state snapshot for {@link ClientSoulsCache}. */
public record SyncPayload(long souls, long nextCost, List<Integer> levels,
                          int maxStatLevel, boolean levelUpAnywhere,
                          double costMultiplier) implements CustomPacketPayload {

    public static final Type<SyncPayload> TYPE = new Type<>(
        Identifier.fromNamespaceAndPath("dorbenex", "sync"));

    /**
     * souls and nextCost use variable-length longs, so small totals take few bytes. levels is a
     * length-prefixed list of variable-length ints, and costMultiplier is a fixed 8-byte double.
     * The order here must match the record's components.
     */
    public static final StreamCodec<ByteBuf, SyncPayload> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.VAR_LONG, SyncPayload::souls,
        ByteBufCodecs.VAR_LONG, SyncPayload::nextCost,
        ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list()), SyncPayload::levels,
        ByteBufCodecs.VAR_INT, SyncPayload::maxStatLevel,
        ByteBufCodecs.BOOL, SyncPayload::levelUpAnywhere,
        ByteBufCodecs.DOUBLE, SyncPayload::costMultiplier,
        SyncPayload::new);

    @Override
    public Type<SyncPayload> type() {
        return TYPE;
    }
}
