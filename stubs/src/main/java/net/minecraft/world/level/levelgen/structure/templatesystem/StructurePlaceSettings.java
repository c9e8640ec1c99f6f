package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/** Stand-in for the game's placement settings. */
public class StructurePlaceSettings {
    private BoundingBox boundingBox;

    public StructurePlaceSettings setBoundingBox(BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
        return this;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    /** Seeded from the position, so a run repeats. */
    public RandomSource getRandom(BlockPos pos) {
        // The game first returns a random that was set on the settings; no such random can be set
        // in this stub.
        return new RandomSource(pos.hashCode() * 0x9E3779B97F4A7C15L);
    }
}
