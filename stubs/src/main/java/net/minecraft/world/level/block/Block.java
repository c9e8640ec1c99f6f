package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for the game's block. */
public record Block(Identifier id, boolean replaceable, boolean waterloggable) {
    public BlockState defaultBlockState() {
        return new BlockState(this, false);
    }
}
