/*
 * Read-only lookup over a registry that maps Identifier keys to values in both directions, exposes
 * its keys and values as collections and can be iterated over values.
 */
package com.eltelio.integrated_api.modinit.registry;

import java.util.Collection;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public interface CustomRegistryLookup<T, K extends T> extends Iterable<T> {

    boolean containsKey(Identifier key);

    boolean containsValue(T value);

    @Nullable
    T get(Identifier key);

    @Nullable
    Identifier getKey(T value);

    Collection<T> getValues();

    Collection<Identifier> getKeys();

}
