// Stand-in for DataFixerUpper: a codec between values and plain Java trees (maps, lists, strings, numbers, booleans).
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

/**
 * DataFixerUpper's Codec encodes through DynamicOps and returns failures as a DataResult; this
 * stub builds plain Java trees and throws instead.
 */
public final class Codec<A> {
    public static final Codec<Boolean> BOOL = of(b -> b, t -> (Boolean) t);
    public static final Codec<Integer> INT = of(i -> i, t -> ((Number) t).intValue());
    public static final Codec<Long> LONG = of(l -> l, t -> ((Number) t).longValue());
    public static final Codec<Float> FLOAT = of(f -> f, t -> ((Number) t).floatValue());
    public static final Codec<Double> DOUBLE = of(d -> d, t -> ((Number) t).doubleValue());
    public static final Codec<String> STRING = of(s -> s, t -> (String) t);

    private final Function<A, Object> to;
    private final Function<Object, A> from;

    private Codec(Function<A, Object> to, Function<Object, A> from) {
        this.to = to;
        this.from = from;
    }

    public static <A> Codec<A> of(Function<A, Object> to, Function<Object, A> from) {
        return new Codec<>(to, from);
    }

    public Object toTree(A value) { return to.apply(value); }

    public A fromTree(Object tree) { return from.apply(tree); }

    public Codec<List<A>> listOf() {
        return of(list -> list.stream().map(this::toTree).toList(),
            tree -> ((List<?>) tree).stream().map(this::fromTree).toList());
    }

    public MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(value -> field(name, toTree(value)), map -> {
            if (!map.containsKey(name)) throw new IllegalArgumentException("Missing field \"" + name + "\"");
            return fromTree(map.get(name));
        });
    }

    /**
     * Always writes the field, while DataFixerUpper omits it when the value equals the default.
     */
    public MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>(value -> field(name, toTree(value)),
            map -> map.containsKey(name) ? fromTree(map.get(name)) : defaultValue);
    }

    public MapCodec<Optional<A>> optionalFieldOf(String name) {
        return new MapCodec<>(value -> value.isPresent() ? field(name, toTree(value.get())) : new LinkedHashMap<>(),
            map -> Optional.ofNullable(map.get(name)).map(this::fromTree));
    }

    private static Map<String, Object> field(String name, Object tree) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(name, tree);
        return map;
    }
}
