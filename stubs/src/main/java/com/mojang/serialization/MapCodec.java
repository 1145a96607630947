// Stand-in for DataFixerUpper: a codec between values and the fields of a map tree.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Map;
import java.util.function.Function;

public final class MapCodec<A> {
    private final Function<A, Map<String, Object>> to;
    private final Function<Map<String, Object>, A> from;

    public MapCodec(Function<A, Map<String, Object>> to, Function<Map<String, Object>, A> from) {
        this.to = to;
        this.from = from;
    }

    public Map<String, Object> toTree(A value) { return to.apply(value); }

    public A fromTree(Map<String, Object> tree) { return from.apply(tree); }

    @SuppressWarnings("unchecked")
    public Codec<A> codec() {
        // A tree that is not a map throws ClassCastException here instead of giving an error
        // result.
        return Codec.of(this::toTree, tree -> fromTree((Map<String, Object>) tree));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
