// Stand-in for DataFixerUpper: one field of a record codec (a map codec and its getter), and the record builder.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Only groups of three, four or five fields exist here; DataFixerUpper's Instance.group accepts
 * one to sixteen.
 */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
        this.codec = codec;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <O> MapCodec<O> record(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> ctor) {
        return new MapCodec<>(value -> {
            Map<String, Object> map = new LinkedHashMap<>();
            for (RecordCodecBuilder field : fields) map.putAll(field.codec.toTree(field.getter.apply(value)));
            return map;
        }, map -> {
            Object[] values = new Object[fields.size()];
            // Decoding stops at the first field that throws, while DataFixerUpper gathers the
            // field results into one DataResult that can carry a partial value.
            for (int i = 0; i < values.length; i++) values[i] = fields.get(i).codec.fromTree(map);
            return ctor.apply(values);
        });
    }

    public static final class Instance<O> {
        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                              RecordCodecBuilder<O, C> c) {
            return new P3<>(a, b, c);
        }

        public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                                    RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return new P4<>(a, b, c, d);
        }

        public <A, B, C, D, E> P5<O, A, B, C, D, E> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                                          RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d,
                                                          RecordCodecBuilder<O, E> e) {
            return new P5<>(a, b, c, d, e);
        }
    }

    @SuppressWarnings("unchecked")
    public record P3<O, A, B, C>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
        /**
         * The instance argument is ignored here, where DataFixerUpper combines the fields through
         * it; P4 and P5 do the same.
         */
        public MapCodec<O> apply(Instance<O> instance, Function3<A, B, C, O> ctor) {
            return record(List.of(a, b, c), v -> ctor.apply((A) v[0], (B) v[1], (C) v[2]));
        }
    }

    @SuppressWarnings("unchecked")
    public record P4<O, A, B, C, D>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                    RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
        public MapCodec<O> apply(Instance<O> instance, Function4<A, B, C, D, O> ctor) {
            return record(List.of(a, b, c, d), v -> ctor.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3]));
        }
    }

    @SuppressWarnings("unchecked")
    public record P5<O, A, B, C, D, E>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                       RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d,
                                       RecordCodecBuilder<O, E> e) {
        public MapCodec<O> apply(Instance<O> instance, Function5<A, B, C, D, E, O> ctor) {
            return record(List.of(a, b, c, d, e), v -> ctor.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4]));
        }
    }
}
