package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for the game's level: it keeps the blocks set in it; the rest is air. */
public class ServerLevelAccessor {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final int minY;

    public ServerLevelAccessor(int minY) {
        this.minY = minY;
    }

    public int getMinY() {
        return minY;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * The flags are ignored in this stub, so no neighbour updates follow, unlike the game's
     * setBlock.
     */
    public void setBlock(BlockPos pos, BlockState state, int flags) {
        blocks.put(new BlockPos(pos.getX(), pos.getY(), pos.getZ()), state);
    }
}
