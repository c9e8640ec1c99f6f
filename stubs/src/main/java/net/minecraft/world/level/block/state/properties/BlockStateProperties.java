package net.minecraft.world.level.block.state.properties;

/** Stand-in for the game's block state properties, named by string. */
public final class BlockStateProperties {
    public static final String WATERLOGGED = "waterlogged";
}
