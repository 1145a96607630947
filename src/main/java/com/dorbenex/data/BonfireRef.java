/*
 * Holds one remembered bonfire as an immutable record and defines how it is saved and sent. CODEC
 * stores named fields, and on load a missing name becomes empty and a missing custom flag becomes
 * false. STREAM_CODEC writes the four fields in a fixed order over the network, with no defaults.
 */
package com.dorbenex.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * A player's memory of a single bonfire: its dimension, position, display name and whether that name was set by the player.
 */
public record BonfireRef(String dimension, BlockPos pos, String name, boolean custom) {

    public static final Codec<BonfireRef> CODEC = RecordCodecBuilder.create(in -> in.group(
            Codec.STRING.fieldOf("dimension").forGetter(BonfireRef::dimension),
            BlockPos.CODEC.fieldOf("pos").forGetter(BonfireRef::pos),
            Codec.STRING.optionalFieldOf("name", "").forGetter(BonfireRef::name),
            Codec.BOOL.optionalFieldOf("custom", false).forGetter(BonfireRef::custom)
    ).apply(in, BonfireRef::new));

    public static final StreamCodec<ByteBuf, BonfireRef> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, BonfireRef::dimension,
            BlockPos.STREAM_CODEC, BonfireRef::pos,
            ByteBufCodecs.STRING_UTF8, BonfireRef::name,
            ByteBufCodecs.BOOL, BonfireRef::custom,
            BonfireRef::new);

    /**
     * Identity is dimension string plus position compared by value. Name and custom are ignored,
     * so a renamed ref still matches the same spot.
     */
    public boolean isAt(String dimension, BlockPos pos) {
        return this.dimension.equals(dimension) && this.pos.equals(pos);
    }

    public BonfireRef withName(String name, boolean custom) {
        return new BonfireRef(dimension, pos, name, custom);
    }
}
