package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Stand-in for the codec library's RecordCodecBuilder: a field of a record. A group of fields
 * decodes each and hands them to the record's constructor.
 */
public interface RecordCodecBuilder<O, F> extends MapCodec<F> {
    /**
     * The codec made here only decodes; the library's codec also encodes through the getters.
     */
    static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) {
        MapCodec<O> codec = mapCodec(builder);
        return json -> codec.decode(json.getAsJsonObject());
    }

    static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    /**
     * Only two- and seven-field groups exist in this stub; the library's Instance.group takes from
     * one to sixteen fields.
     */
    final class Instance<O> {
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return (instance, constructor) -> map -> constructor.apply(a.decode(map), b.decode(map));
        }

        public <A, B, C, D, E, F, G> P7<O, A, B, C, D, E, F, G> group(
                RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d,
                RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g) {
            return (instance, constructor) -> map -> constructor.apply(a.decode(map), b.decode(map), c.decode(map),
                    d.decode(map), e.decode(map), f.decode(map), g.decode(map));
        }
    }

    interface P2<O, A, B> {
        MapCodec<O> apply(Instance<O> instance, BiFunction<A, B, O> constructor);
    }

    interface P7<O, A, B, C, D, E, F, G> {
        MapCodec<O> apply(Instance<O> instance, Function7<A, B, C, D, E, F, G, O> constructor);
    }

    interface Function7<A, B, C, D, E, F, G, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g);
    }
}
