package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;

/** Stand-in for the game's built-in registries. */
public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>();
    /**
     * Never frozen in this stub, unlike the game's registries after bootstrap.
     */
    public static final Registry<MapCodec<? extends StructureProcessor>> STRUCTURE_PROCESSOR = new Registry<>();

    static {
        // The blocks register themselves as they load
        Blocks.bootstrap();
    }
}
