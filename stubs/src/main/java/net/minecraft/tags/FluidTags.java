package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.FluidState;

/** Stand-in for the game's fluid tags, here keyed by FluidState. */
public final class FluidTags {
    public static final TagKey<FluidState> WATER = new TagKey<>("fluid", new Identifier("minecraft", "water"));
}
