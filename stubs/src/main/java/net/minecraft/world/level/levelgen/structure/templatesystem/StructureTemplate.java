package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for the game's structure template: its block entries. */
public final class StructureTemplate {
    /**
     * The game's record also carries block entity NBT.
     */
    public record StructureBlockInfo(BlockPos pos, BlockState state) {
    }
}
