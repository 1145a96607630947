// Stand-in for the host (Minecraft): a codec that writes values to and reads them from a buffer.
package net.minecraft.network.codec;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function6;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * A concrete class here, where the game's StreamCodec is an interface; only the two-, three-,
 * four- and six-field composites exist.
 */
public final class StreamCodec<B, V> {
    private final BiConsumer<B, V> encoder;
    private final Function<B, V> decoder;

    private StreamCodec(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public static <B, V> StreamCodec<B, V> of(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new StreamCodec<>(encoder, decoder);
    }

    public void encode(B buf, V value) { encoder.accept(buf, value); }

    public V decode(B buf) { return decoder.apply(buf); }

    /**
     * Writes nothing and ignores the value passed to encode, whereas the game's unit codec throws
     * when asked to encode a value other than its own.
     */
    public static <B, V> StreamCodec<B, V> unit(V value) {
        return of((buf, v) -> {}, buf -> value);
    }

    public <R> StreamCodec<B, R> apply(Function<StreamCodec<B, V>, StreamCodec<B, R>> operation) {
        return operation.apply(this);
    }

    public <R> StreamCodec<B, R> map(Function<V, R> to, Function<R, V> from) {
        return of((buf, r) -> encode(buf, from.apply(r)), buf -> to.apply(decode(buf)));
    }

    public static <B, C, T1, T2> StreamCodec<B, C> composite(
            StreamCodec<B, T1> c1, Function<C, T1> g1, StreamCodec<B, T2> c2, Function<C, T2> g2,
            BiFunction<T1, T2, C> ctor) {
        return of((buf, v) -> {
            c1.encode(buf, g1.apply(v));
            c2.encode(buf, g2.apply(v));
        }, buf -> ctor.apply(c1.decode(buf), c2.decode(buf)));
    }

    public static <B, C, T1, T2, T3> StreamCodec<B, C> composite(
            StreamCodec<B, T1> c1, Function<C, T1> g1, StreamCodec<B, T2> c2, Function<C, T2> g2,
            StreamCodec<B, T3> c3, Function<C, T3> g3, Function3<T1, T2, T3, C> ctor) {
        return of((buf, v) -> {
            c1.encode(buf, g1.apply(v));
            c2.encode(buf, g2.apply(v));
            c3.encode(buf, g3.apply(v));
        }, buf -> ctor.apply(c1.decode(buf), c2.decode(buf), c3.decode(buf)));
    }

    public static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(
            StreamCodec<B, T1> c1, Function<C, T1> g1, StreamCodec<B, T2> c2, Function<C, T2> g2,
            StreamCodec<B, T3> c3, Function<C, T3> g3, StreamCodec<B, T4> c4, Function<C, T4> g4,
            Function4<T1, T2, T3, T4, C> ctor) {
        return of((buf, v) -> {
            c1.encode(buf, g1.apply(v));
            c2.encode(buf, g2.apply(v));
            c3.encode(buf, g3.apply(v));
            c4.encode(buf, g4.apply(v));
        }, buf -> ctor.apply(c1.decode(buf), c2.decode(buf), c3.decode(buf), c4.decode(buf)));
    }

    public static <B, C, T1, T2, T3, T4, T5, T6> StreamCodec<B, C> composite(
            StreamCodec<B, T1> c1, Function<C, T1> g1, StreamCodec<B, T2> c2, Function<C, T2> g2,
            StreamCodec<B, T3> c3, Function<C, T3> g3, StreamCodec<B, T4> c4, Function<C, T4> g4,
            StreamCodec<B, T5> c5, Function<C, T5> g5, StreamCodec<B, T6> c6, Function<C, T6> g6,
            Function6<T1, T2, T3, T4, T5, T6, C> ctor) {
        return of((buf, v) -> {
            c1.encode(buf, g1.apply(v));
            c2.encode(buf, g2.apply(v));
            c3.encode(buf, g3.apply(v));
            c4.encode(buf, g4.apply(v));
            c5.encode(buf, g5.apply(v));
            c6.encode(buf, g6.apply(v));
        }, buf -> ctor.apply(c1.decode(buf), c2.decode(buf), c3.decode(buf), c4.decode(buf), c5.decode(buf),
            c6.decode(buf)));
    }
}
