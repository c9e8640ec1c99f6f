/*
 * Supplier of a registered value that also exposes the Identifier it was registered under.
 */
package com.eltelio.integrated_api.modinit.registry;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

public interface RegistryEntry<T> extends Supplier<T> {
    @Override
    T get();

    Identifier getId();
}
