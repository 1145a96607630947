/*
 * Server message that opens a Bonfire's menu on the client, sending the Bonfire itself, its list
 * of travel destinations and two flags, travel and box.
 */
package com.dorbenex.network;

import com.dorbenex.data.BonfireRef;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** S to C: open the menu for a Bonfire, with its travel destinations. */
public record OpenBonfirePayload(BonfireRef bonfire, List<BonfireRef> destinations,
                                 boolean travel, boolean box) implements CustomPacketPayload {

    public static final Type<OpenBonfirePayload> TYPE = new Type<>(
        Identifier.fromNamespaceAndPath("dorbenex", "open_bonfire"));

    /**
     * The destination list applies BonfireRef's own codec to each element behind a length prefix,
     * so an empty list costs only the prefix; the two flags follow as single booleans.
     */
    public static final StreamCodec<ByteBuf, OpenBonfirePayload> STREAM_CODEC = StreamCodec.composite(
        BonfireRef.STREAM_CODEC, OpenBonfirePayload::bonfire,
        BonfireRef.STREAM_CODEC.apply(ByteBufCodecs.list()), OpenBonfirePayload::destinations,
        ByteBufCodecs.BOOL, OpenBonfirePayload::travel,
        ByteBufCodecs.BOOL, OpenBonfirePayload::box,
        OpenBonfirePayload::new);

    @Override
    public Type<OpenBonfirePayload> type() {
        return TYPE;
    }
}
