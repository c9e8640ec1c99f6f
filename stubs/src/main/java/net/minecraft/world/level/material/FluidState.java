package net.minecraft.world.level.material;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;

/** Stand-in for the game's fluid state: the fluid's id, or null for none. */
public record FluidState(Identifier fluid) {
    public boolean isEmpty() {
        return fluid == null;
    }

    public boolean is(TagKey<FluidState> tag) {
        return fluid != null && tag.contains(fluid);
    }
}
