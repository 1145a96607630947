/*
 * Holds a mob's multiplier, elite and follower flags and trait index, serialised as a map of
 * optional fields.
 */
package com.dorbenex.scaling;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Everything scaling knows about one mob, stored on the entity as a data attachment.
 */
public record MobScaling(float multiplier, boolean elite, int trait, boolean follower) {
    /**
     * Every field has a default, so an empty map decodes to the same values as NONE.
     */
    public static final MapCodec<MobScaling> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.FLOAT.optionalFieldOf("multiplier", 1.0F).forGetter(MobScaling::multiplier),
            Codec.BOOL.optionalFieldOf("elite", false).forGetter(MobScaling::elite),
            Codec.INT.optionalFieldOf("trait", 0).forGetter(MobScaling::trait),
            Codec.BOOL.optionalFieldOf("follower", false).forGetter(MobScaling::follower)
    ).apply(instance, MobScaling::new));

    public static final MobScaling NONE = new MobScaling(1.0F, false, 0, false);

    /**
     * The trait is stored as a raw index, so an unknown value reads as Warlord.
     */
    public EliteTrait eliteTrait() {
        return EliteTrait.byIndex(trait);
    }
}
