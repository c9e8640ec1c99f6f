package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** Stand-in for a game registry: values by Identifier. */
public class Registry<T> {
    private final Map<Identifier, T> byId = new HashMap<>();

    public static <V extends T, T> V register(Registry<T> registry, Identifier id, V value) {
        // A repeated id silently overwrites in this stub; the game's registry refuses duplicate
        // keys.
        registry.byId.put(id, value);
        return value;
    }

    public Codec<T> byNameCodec() {
        return json -> {
            T value = byId.get(Identifier.parse(json.getAsString()));
            if (value == null) {
                throw new IllegalArgumentException("Unknown registry key: " + json.getAsString());
            }
            return value;
        };
    }
}
