package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

/** Stand-in for the codec library's MapCodec: decodes a value from the fields of a JSON object. */
public interface MapCodec<A> {
    /**
     * The library's decode takes DynamicOps and a MapLike and returns a DataResult.
     */
    A decode(JsonObject map);

    /** Where the field is missing or fails to decode. */
    default MapCodec<A> orElse(A value) {
        return map -> {
            try {
                return decode(map);
            } catch (RuntimeException e) {
                return value;
            }
        };
    }

    /** The getter serves encoding, which the stand-in does not do. */
    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return this::decode;
    }
}
