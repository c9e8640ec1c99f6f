package net.minecraft.tags;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.Identifier;

/**
 * Stand-in for the game's tag key. As the game joins the tag files of all data packs, it holds the
 * values of every data/namespace/tags/kind/path.json on the classpath.
 */
public final class TagKey<T> {
    private final Set<Identifier> values = new HashSet<>();

    public TagKey(String kind, Identifier location) {
        String file = "data/" + location.namespace() + "/tags/" + kind + "/" + location.path() + ".json";
        try {
            for (var url : Collections.list(Thread.currentThread().getContextClassLoader().getResources(file))) {
                try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    for (var value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                        // A #-prefixed entry stays a plain id in this stub instead of expanding
                        // into another tag's values as in the game, and an object entry throws.
                        values.add(Identifier.parse(value.getAsString()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean contains(Identifier id) {
        return values.contains(id);
    }
}
