/*
 * Each value goes into the wrapped game registry and also into this instance's own map, and every
 * lookup method reads only that map. Queries therefore answer for this mod's registrations alone,
 * in the order they were made.
 */
package com.eltelio.integrated_api.modinit.registry;

import com.eltelio.integrated_api.IntegratedAPI;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;

/**
 * Registers values into a game registry under the mod's id, and looks up what it registered.
 */
public final class CustomRegistry<T> implements CustomRegistryLookup<T, T> {
    private final Registry<T> registry;
    /**
     * Insertion order makes getKeys, getValues and iterator list entries in registration order.
     */
    private final Map<Identifier, T> entries = new LinkedHashMap<>();

    public CustomRegistry(Registry<T> registry) {
        this.registry = registry;
    }

    public <V extends T> RegistryEntry<V> register(String name, V value) {
        var id = new Identifier(IntegratedAPI.MOD_ID, name);
        // Registering a name again replaces its map entry, and the entry keeps its first position
        // in the order.
        entries.put(id, Registry.register(registry, id, value));
        return new Entry<>(id, value);
    }

    @Override
    public boolean containsKey(Identifier key) {
        return entries.containsKey(key);
    }

    @Override
    public boolean containsValue(T value) {
        return entries.containsValue(value);
    }

    @Override
    public T get(Identifier key) {
        return entries.get(key);
    }

    @Override
    public Identifier getKey(T value) {
        // A linear scan: if two names hold equal values, the one registered first wins, and no
        // match gives null.
        return entries.keySet().stream().filter(id -> entries.get(id).equals(value)).findFirst().orElse(null);
    }

    @Override
    public Collection<T> getValues() {
        return entries.values();
    }

    @Override
    public Collection<Identifier> getKeys() {
        return entries.keySet();
    }

    @Override
    public Iterator<T> iterator() {
        return entries.values().iterator();
    }

    /**
     * The component names make the accessors getId() and get(), which is how the record meets
     * RegistryEntry.
     */
    private record Entry<V>(Identifier getId, V get) implements RegistryEntry<V> {
    }
}
