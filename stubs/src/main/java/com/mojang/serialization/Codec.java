package com.mojang.serialization;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the codec library's Codec, which Maven Central does not serve. It only decodes
 * Gson's JSON tree, and throws a RuntimeException that says what was wrong.
 */
public interface Codec<A> {
    Codec<Integer> INT = JsonElement::getAsInt;
    Codec<Boolean> BOOL = json -> {
        if (!json.getAsJsonPrimitive().isBoolean()) {
            throw new IllegalArgumentException("Not a boolean: " + json);
        }
        return json.getAsBoolean();
    };
    Codec<String> STRING = JsonElement::getAsString;

    /**
     * Bad input makes decoding throw in this stub; the library's parse takes DynamicOps and
     * returns a DataResult that holds the error.
     */
    A parse(JsonElement json);

    static Codec<Integer> intRange(int min, int max) {
        return json -> {
            int value = INT.parse(json);
            if (value < min || value > max) {
                throw new IllegalArgumentException("Value " + value + " outside of range [" + min + ":" + max + "]");
            }
            return value;
        };
    }

    default Codec<List<A>> listOf() {
        return json -> {
            List<A> values = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray()) {
                values.add(parse(element));
            }
            return values;
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return map -> {
            if (!map.has(name)) {
                throw new IllegalArgumentException("No key " + name);
            }
            return parse(map.get(name));
        };
    }
}
